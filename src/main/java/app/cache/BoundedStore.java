package app.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * String entries limited in number (maxEntries) and in the length of each key and value
 * (maxLength, longer ones are cut; a null value is kept as ""). A new key is refused once the
 * store is full; existing keys can still change.
 */
class BoundedStore {
    private final Map<String, String> entries = new HashMap<>();
    private final int maxEntries;
    private final int maxLength;

    BoundedStore(int maxEntries, int maxLength) {
        this.maxEntries = maxEntries;
        this.maxLength = maxLength;
    }

    static String truncate(String value, int maxLength) {
        return value != null && value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    synchronized Map<String, String> getEntries() {
        return Collections.unmodifiableMap(new HashMap<>(entries));
    }

    /**
     * Returns false, changing nothing, when the store is full and key is new, or when key already
     * holds this value.
     */
    synchronized boolean put(String key, String value) {
        key = truncate(key, maxLength);
        value = value == null ? "" : truncate(value, maxLength);
        String old = entries.get(key);
        if (old == null ? entries.size() >= maxEntries : old.equals(value)) return false;
        entries.put(key, value);
        return true;
    }

    // Entries past the limit are dropped, as in put
    synchronized void putAll(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }
}
