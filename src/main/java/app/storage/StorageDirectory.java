package app.storage;

import java.io.File;

/**
 * Names the folder under which cached state is kept: one subfolder per cache key.
 */
public class StorageDirectory {
    private final File root;

    public StorageDirectory(File root) {
        this.root = root;
    }

    public File getDir(String key) {
        return new File(root, key);
    }
}
