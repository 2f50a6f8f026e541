package app.cache;

import app.storage.StorageDirectory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads and writes a SyncCache's state as properties files in the folder that StorageDirectory
 * names for its key: the plain entries, the shared entries and the pending key. A file never
 * written reads as empty.
 */
class CacheFactory {
    private static final String PENDING = "pending";

    private final StorageDirectory directory;

    CacheFactory(StorageDirectory directory) {
        this.directory = directory;
    }

    void writeEntries(String key, Map<String, String> entries, boolean shared) {
        Properties properties = new Properties();
        properties.putAll(entries);
        write(key, entriesFile(shared), properties);
    }

    Map<String, String> readEntries(String key, boolean shared) {
        Properties properties = read(key, entriesFile(shared));
        Map<String, String> entries = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            entries.put(name, properties.getProperty(name));
        }
        return entries;
    }

    String readPendingKey(String key) {
        return read(key, PENDING).getProperty(PENDING);
    }

    // A null value is written as no value, and so reads back as null
    void writePendingKey(String key, String value) {
        Properties properties = new Properties();
        if (value != null) {
            properties.setProperty(PENDING, value);
        }
        write(key, PENDING, properties);
    }

    private static String entriesFile(boolean shared) {
        return shared ? "shared" : "plain";
    }

    private void write(String key, String name, Properties properties) {
        File dir = directory.getDir(key);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            properties.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + name + " of " + key, e);
        }
    }

    private Properties read(String key, String name) {
        Properties properties = new Properties();
        File file = new File(directory.getDir(key), name);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + name + " of " + key, e);
            }
        }
        return properties;
    }
}
