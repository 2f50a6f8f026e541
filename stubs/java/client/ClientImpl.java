package client;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import certificates.CertRequester;
import certificates.ClientConfig;
import certificates.TaskRequest;

/**
 * Stand-in for the Google Play services client behind ClientFactory: the host has no Play services
 * to take a request, so submit completes each one's Task at once, with a null result.
 */
public class ClientImpl implements CertRequester {

    public ClientImpl(Context context, ClientConfig config) {}

    @Override
    public Task submit(TaskRequest request) {
        return Tasks.forResult(null);
    }
}
