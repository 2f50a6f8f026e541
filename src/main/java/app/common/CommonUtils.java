package app.common;

/**
 * Small helpers shared by the app's packages.
 */
public final class CommonUtils {

    private CommonUtils() {}

    // Null-safe: two nulls are equal
    public static boolean stringsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
