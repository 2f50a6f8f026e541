package certificates;

import java.util.Arrays;

// Null-safe equality and hashing for equals/hashCode implementations
final class ObjectsUtil {

    private ObjectsUtil() {}

    static boolean areEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
