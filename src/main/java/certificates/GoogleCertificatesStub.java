/*
 * Server side of the certificate API over Binder. A subclass supplies the four methods, and
 * dispatchTransaction unpacks each incoming parcel, calls the matching method and writes its
 * result. asInterface gives callers either the local implementation itself or a
 * GoogleCertificatesProxy that sends the same transaction codes across processes.
 */
package certificates;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import binder.ParcelUtils;
import verification.CertQuery;
import verification.CertRequest;
import verification.CertResult;
import com.google.android.gms.dynamic.IObjectWrapper;

// Stub-side base class for the GoogleCertificatesApi binder interface
public abstract class GoogleCertificatesStub extends binder.BinderStub implements GoogleCertificatesApi {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGoogleCertificatesApi";

    // Creates a GoogleCertificatesApi interface wrapper from binder
    public static GoogleCertificatesApi asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) return null;

        IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
        // When the object lives in this process, calls go straight to it with no parceling.
        if (iface instanceof GoogleCertificatesApi) {
            return (GoogleCertificatesApi) iface;
        }

        return new GoogleCertificatesProxy(binder); // remote proxy
    }

    protected GoogleCertificatesStub() {
        super(DESCRIPTOR);
    }

    // Handles binder transactions by command code; codes must match GoogleCertificatesProxy, and
    // unknown codes return false.
    @Override
    protected final boolean dispatchTransaction(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (transactionId) {
            case 5: {
                // The parcel order is fixed: the typed CertQuery first, then the strong binder for
                // the wrapped object.
                CertQuery query = ParcelUtils.readTypedObject(data, CertQuery.CREATOR);
                boolean valid = verifyCertificate(query, IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false.
                reply.writeInt(valid ? 1 : 0);
                break;
            }
            case 6:
            // Codes 6 and 8 share parsing and reply format; only the called method differs.
            case 8: {
                CertRequest request = ParcelUtils.readTypedObject(data, CertRequest.CREATOR);
                CertResult result = transactionId == 6 ? getCertificates(request) : getCertificatesAsync(request);
                reply.writeNoException();
                ParcelUtils.writeTypedObject(reply, result);
                break;
            }
            case 7: {
                boolean valid = isCertificateValid();
                reply.writeNoException();
                reply.writeInt(valid ? 1 : 0);
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
