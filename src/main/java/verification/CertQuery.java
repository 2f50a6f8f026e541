/*
 * Carries a package name across a Binder call as a Parcelable. writeToParcel writes a single
 * string, and CREATOR reads it back into a new instance.
 */
package verification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The package whose certificate GoogleCertificatesApi.verifyCertificate checks against a wrapped
 * certificate.
 */
public class CertQuery implements Parcelable {
    public static final Creator<CertQuery> CREATOR = new Creator<CertQuery>() {
        @Override
        public CertQuery createFromParcel(Parcel in) {
            // Reads the one string writeToParcel wrote. A null name stays null.
            return new CertQuery(in.readString());
        }

        @Override
        public CertQuery[] newArray(int size) {
            return new CertQuery[size];
        }
    };

    private final String packageName;

    public CertQuery(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
    }
}
