package certificates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Proxy-side binder that forwards calls to a remote CertData implementation
public final class CertDataProxy extends binder.BinderProxy implements CertData {
    // Service descriptor for binder interface
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.ICertData";

    // Wraps an existing IBinder object
    CertDataProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }

    @Override
    public final int getVersion() throws RemoteException {
        // Transaction 2 sends just the request parcel. The reply is read as one int, and the reply
        // parcel is recycled before the value is returned.
        Parcel response = transact(2, obtainData());
        int version = response.readInt();
        response.recycle();
        return version;
    }

    @Override
    public final IObjectWrapper getCertificateWrapper() throws RemoteException {
        // The strong binder must be read and wrapped before the reply parcel is recycled.
        Parcel response = transact(1, obtainData()); // transaction code 1
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(response.readStrongBinder());
        response.recycle();
        return wrapper;
    }
}
