/*
 * Caller side of the certificates interface. Each method puts the interface token and its
 * arguments into a parcel, transacts with a fixed code and reads the reply. The two lookups decode
 * an optional CertResult, and the two checks read an int as a boolean. The helpers recycle each
 * reply after reading it.
 */
package certificates;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import verification.CertQuery;
import verification.CertRequest;
import verification.CertResult;
import com.google.android.gms.dynamic.IObjectWrapper;

// Proxy-side binder that forwards calls to a remote GoogleCertificatesApi implementation
final class GoogleCertificatesProxy extends binder.BinderProxy implements GoogleCertificatesApi {
    /**
     * Must equal the descriptor the receiving stub attaches, because that side calls
     * enforceInterface and rejects any call whose token differs.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGoogleCertificatesApi";

    GoogleCertificatesProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }

    // Codes 5-8 must match GoogleCertificatesStub.dispatchTransaction.
    @Override
    public CertResult getCertificates(CertRequest request) throws RemoteException {
        return lookup(6, request);
    }

    @Override
    public CertResult getCertificatesAsync(CertRequest request) throws RemoteException {
        return lookup(8, request);
    }

    @Override
    public boolean verifyCertificate(CertQuery query, IObjectWrapper wrappedCert) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTypedObject(data, query);
        ParcelUtils.writeStrongInterface(data, wrappedCert);
        // The order of writes, query first and then the wrapped binder, must match the order the
        // receiving side reads them.
        return readBoolean(transact(5, data));
    }

    @Override
    public boolean isCertificateValid() throws RemoteException {
        return readBoolean(transact(7, obtainData()));
    }

    private CertResult lookup(int code, CertRequest request) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTypedObject(data, request);
        Parcel response = transact(code, data);
        // A leading 0 in the reply gives null instead of a CertResult.
        CertResult result = ParcelUtils.readTypedObject(response, CertResult.CREATOR);
        response.recycle();
        return result;
    }

    private static boolean readBoolean(Parcel response) {
        // Any non-zero int reads as true, so both 1 and 2 mean true.
        boolean value = response.readInt() != 0;
        response.recycle();
        return value;
    }
}
