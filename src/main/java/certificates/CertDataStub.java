package certificates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import com.google.android.gms.dynamic.IObjectWrapper;

// Stub-side binder for handling certificate requests via Binder interface
public abstract class CertDataStub extends binder.BinderStub implements CertData {

    // Descriptor key for binder interface matching
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.ICertData";

    public CertDataStub() {
        super(DESCRIPTOR);
    }

    // Returns the local implementation if present, otherwise a proxy for the remote binder
    public static CertData asInterface(IBinder binder) {
        // The binder must be non-null because queryLocalInterface is called on it directly. A
        // same-process implementation is returned as is; any other binder is wrapped in a
        // CertDataProxy.
        IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
        return (iface instanceof CertData)
                ? (CertData) iface
                : new CertDataProxy(binder);
    }

    // Handles binder transactions by command code
    @Override
    protected final boolean dispatchTransaction(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes must match CertDataProxy: 1 writes the wrapper binder and 2 writes an int. Unknown
        // codes return false so the base class can handle them.
        switch (transactionId) {
            case 1:
                // Return certificate in wrapped form
                IObjectWrapper cert = getCertificateWrapper();
                // Each reply carries a no-exception header ahead of its payload, following the
                // usual AIDL reply layout.
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, cert);
                break;
            case 2:
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                break;
            default:
                return false;
        }
        return true;
    }
}
