package certificates;

import android.content.Context;

// Factory to create a certificate requester client with or without config
public abstract class ClientFactory {

    // Creates a client with default config
    public static CertRequester createClient(Context context) {
        return createClientWithConfig(context, ClientConfig.DEFAULT);
    }

    // Creates a client using specified config
    public static CertRequester createClientWithConfig(Context context, ClientConfig config) {
        // Each call builds a new client instance, and nothing is cached here.
        return new client.ClientImpl(context, config);
    }
}
