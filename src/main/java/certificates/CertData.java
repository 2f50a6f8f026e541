package certificates;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

// Binder interface for "com.google.android.gms.common.internal.ICertData"
public interface CertData extends IInterface {

    // Transaction 1: returns the certificate data as a wrapped object
    IObjectWrapper getCertificateWrapper() throws RemoteException;

    // Transaction 2: returns an int read from the reply parcel
    int getVersion() throws RemoteException;
}
