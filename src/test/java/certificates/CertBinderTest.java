/*
 * Checks the Binder plumbing of the CertData and GoogleCertificatesApi stubs under Robolectric.
 * Calls made through the proxies must travel through a Parcel to the local stub implementations,
 * and their answers must come back the same way. It also checks that asInterface returns a local
 * object unchanged and maps null to null. Finally it checks that a stub answers only known codes
 * sent with its own descriptor. The anonymous stub fields are the fixed fake services the tests
 * share.
 */
package certificates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import verification.CertQuery;
import verification.CertRequest;
import verification.CertResult;
import com.google.android.gms.dynamic.IObjectWrapper;

// A plain Application: these calls need none of the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertBinderTest {

    /**
     * An empty Binder object. Tests compare it by identity to see that the same wrapper comes
     * back.
     */
    private final IObjectWrapper cert = new IObjectWrapper.Stub() {};

    private final CertDataStub certData = new CertDataStub() {
        @Override
        public IObjectWrapper getCertificateWrapper() {
            return cert;
        }

        @Override
        public int getVersion() {
            // An arbitrary value, checked to come back unchanged through the proxy.
            return 7;
        }
    };

    // Allows "allowed.app" only, and verifies only the known certificate
    private final GoogleCertificatesStub certificates = new GoogleCertificatesStub() {
        @Override
        public CertResult getCertificates(CertRequest request) {
            return new CertResult("allowed.app".equals(request.getPackageName()));
        }

        @Override
        public CertResult getCertificatesAsync(CertRequest request) {
            // Refuses every package, so the test can tell this call from getCertificates.
            return new CertResult(false);
        }

        @Override
        public boolean verifyCertificate(CertQuery query, IObjectWrapper wrappedCert) {
            // Passes only for the allowed package together with the very same wrapper object.
            return "allowed.app".equals(query.getPackageName()) && wrappedCert == cert;
        }

        @Override
        public boolean isCertificateValid() {
            return true;
        }
    };

    @Test
    public void callsThroughProxiesReachTheStubsAndAnswerThroughTheParcel() throws Exception {
        // The proxy reaches the stub through transact, so each answer here has been written to and
        // read from a reply Parcel.
        CertData data = new CertDataProxy(certData);
        assertEquals(7, data.getVersion());
        assertSame(cert, data.getCertificateWrapper());

        GoogleCertificatesApi api = new GoogleCertificatesProxy(certificates);
        assertTrue(api.getCertificates(new CertRequest("allowed.app")).isAllowed());
        assertFalse(api.getCertificatesAsync(new CertRequest("allowed.app")).isAllowed());
        assertTrue(api.verifyCertificate(new CertQuery("allowed.app"), cert));
        assertTrue(api.isCertificateValid());
    }

    @Test
    public void asInterfaceKeepsLocalImplementationsAndMapsNullToNull() {
        // The stub finds its own local interface and returns it instead of wrapping it in a proxy.
        assertSame(certData, CertDataStub.asInterface(certData));
        assertSame(certificates, GoogleCertificatesStub.asInterface(certificates));
        assertNull(GoogleCertificatesStub.asInterface(null));
        assertNull(IObjectWrapper.Stub.asInterface(null));
    }

    // A call to certData with the given code, whose request names the interface descriptor; an
    // exception of the stub comes back in the reply, as across processes
    private boolean transact(int code, String descriptor) throws Exception {
        // Parcels come from a pool, and the finally block returns them even when readException
        // throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // false means the stub did not handle this code.
            boolean answered = certData.transact(code, data, reply, 0);
            // Rethrows an exception the stub wrote into the reply, such as the SecurityException.
            reply.readException();
            return answered;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Test
    public void stubRefusesUnknownCodesAndForeignInterfaces() throws Exception {
        // Code 2 with the stub's own descriptor is answered, while the unknown code 99 makes
        // transact return false.
        assertTrue(transact(2, "com.google.android.gms.common.internal.ICertData"));
        assertFalse(transact(99, "com.google.android.gms.common.internal.ICertData"));
        try {
            // The same code with another interface's descriptor makes the stub throw a
            // SecurityException, which readException rethrows.
            transact(2, "com.google.android.gms.common.internal.IGoogleCertificatesApi");
            fail("a call for another interface was answered");
        } catch (SecurityException expected) {
        }
    }
}
