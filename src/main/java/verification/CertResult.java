/*
 * Parcels a single allowed flag as the answer of a certificate lookup. writeToParcel stores it as
 * an int, and CREATOR turns the int back into a boolean.
 */
package verification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of a GoogleCertificatesApi lookup: whether the package's certificate is allowed.
 */
public class CertResult implements Parcelable {
    public static final Creator<CertResult> CREATOR = new Creator<CertResult>() {
        @Override
        public CertResult createFromParcel(Parcel in) {
            // Any nonzero int reads as true. writeToParcel writes only 1 or 0.
            return new CertResult(in.readInt() != 0);
        }

        @Override
        public CertResult[] newArray(int size) {
            return new CertResult[size];
        }
    };

    private final boolean allowed;

    public CertResult(boolean allowed) {
        this.allowed = allowed;
    }

    public boolean isAllowed() {
        return allowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel has no plain boolean write here, so true becomes 1 and false becomes 0.
        out.writeInt(allowed ? 1 : 0);
    }
}
