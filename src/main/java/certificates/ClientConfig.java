package certificates;

import android.os.Bundle;

// Options holder carrying an optional API name
public class ClientConfig implements com.google.android.gms.common.api.Api.ApiOptions {

    // Default empty config
    public static final ClientConfig DEFAULT = builder().build();

    /**
     * This is optional. When it is null, toBundle writes no "api" key.
     */
    private final String apiName;

    // Package-private; instances are created through the Builder
    ClientConfig(String apiName, BuilderToken unused) {
        this.apiName = apiName;
    }

    // Creates a builder for ClientConfig
    public static Builder builder() {
        return new Builder(null);
    }

    // Converts config to bundle
    public final Bundle toBundle() {
        Bundle args = new Bundle();
        if (apiName != null) {
            args.putString("api", apiName);
        }
        return args;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and the hash depend only on apiName. Two configs with the same name, including
        // both null, are interchangeable, so a freshly built config equals DEFAULT.
        if (other == this) return true;
        if (!(other instanceof ClientConfig)) return false;
        ClientConfig that = (ClientConfig) other;
        return ObjectsUtil.areEqual(this.apiName, that.apiName);
    }

    @Override
    public final int hashCode() {
        return ObjectsUtil.hash(apiName);
    }

    // Builder to construct ClientConfig
    public static class Builder {
        private String apiName;

        /**
         * The token is ignored, and builder() always passes null.
         */
        Builder(BuilderToken token) {}

        public ClientConfig build() {
            return new ClientConfig(apiName, null);
        }
    }
}
