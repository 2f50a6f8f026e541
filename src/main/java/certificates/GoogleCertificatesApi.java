/*
 * Declares the calls a certificate service answers over Binder: two map a CertRequest to a
 * CertResult, one checks a CertQuery against a wrapped object, and one gives a yes-or-no answer
 * without arguments.
 */
package certificates;

import android.os.IInterface;
import android.os.RemoteException;

import verification.CertQuery;
import verification.CertRequest;
import verification.CertResult;
import com.google.android.gms.dynamic.IObjectWrapper;

// Binder interface for "com.google.android.gms.common.internal.IGoogleCertificatesApi"
public interface GoogleCertificatesApi extends IInterface {

    CertResult getCertificates(CertRequest request) throws RemoteException;

    CertResult getCertificatesAsync(CertRequest request) throws RemoteException;

    // Checks a query against a wrapped object
    boolean verifyCertificate(CertQuery query, IObjectWrapper wrappedCert) throws RemoteException;

    boolean isCertificateValid() throws RemoteException;
}
