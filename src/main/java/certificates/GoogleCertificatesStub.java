package certificates;

import android.os.IBinder;
import android.os.IInterface;

// Stub-side base class for the GoogleCertificatesApi binder interface
public abstract class GoogleCertificatesStub extends binder.BinderStub implements GoogleCertificatesApi {

    // Creates a GoogleCertificatesApi interface wrapper from binder
    public static GoogleCertificatesApi asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if (binder == null) return null;

        // A same-process implementation is returned directly; otherwise calls go through
        // GoogleCertificatesProxy.
        IInterface iface = binder.queryLocalInterface("com.google.android.gms.common.internal.IGoogleCertificatesApi");
        if (iface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) iface;
        }

        return new GoogleCertificatesProxy(binder); // remote proxy
    }

    protected GoogleCertificatesStub() {
        super(null);
    }
}
