/*
 * Parcels the package name of a certificate lookup. writeToParcel writes it as one string, and
 * CREATOR builds a new request from that string.
 */
package verification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The package that GoogleCertificatesApi.getCertificates looks up.
 */
public class CertRequest implements Parcelable {
    public static final Creator<CertRequest> CREATOR = new Creator<CertRequest>() {
        @Override
        public CertRequest createFromParcel(Parcel in) {
            // Reads back the only field written, in the same order.
            return new CertRequest(in.readString());
        }

        @Override
        public CertRequest[] newArray(int size) {
            return new CertRequest[size];
        }
    };

    private final String packageName;

    public CertRequest(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
    }
}
