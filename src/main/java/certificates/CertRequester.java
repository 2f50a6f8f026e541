package certificates;

import com.google.android.gms.tasks.Task;

// Client interface that submits a request and returns a Task
public interface CertRequester {

    /**
     * Returns a raw Task for the submitted request, so callers must cast its result themselves.
     */
    Task submit(TaskRequest request);
}
