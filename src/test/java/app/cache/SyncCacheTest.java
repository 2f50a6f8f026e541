/*
 * Tests how SyncCache writes to disk in the background and which size limits it keeps, using a
 * temporary folder. Every write goes through one BackgroundWorker, so the tests wait on it before
 * reading files. A cache built by create for the same session key must see what an earlier
 * instance wrote. The limits checked are 64 entries per store, 1024 characters per plain value and
 * per pending key, and 8192 per shared value.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.common.BackgroundWorker;
import app.storage.StorageDirectory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SyncCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final BackgroundWorker worker = new BackgroundWorker();

    // The worker runs tasks in order: once this one has run, every earlier write has too
    private void awaitWrites() throws Exception {
        worker.submit(() -> null).get();
    }

    private static String repeat(char c, int n) {
        // Builds n zero chars and replaces each with c. For example, repeat('a', 3) is "aaa".
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void entriesAreWrittenInTheBackgroundAndReadBackByCreate() throws Exception {
        StorageDirectory dir = new StorageDirectory(folder.getRoot());
        SyncCache cache = new SyncCache("session-1", dir, worker);
        assertTrue(cache.putPlain("agent", "Sara"));
        cache.mergePlain(Collections.singletonMap("city", "Tehran"));
        assertTrue(cache.putShared("token", "t-1"));
        cache.scheduleSync("pending-1");
        awaitWrites();

        SyncCache loaded = SyncCache.create("session-1", dir, worker);
        Map<String, String> plain = new HashMap<>();
        plain.put("agent", "Sara");
        plain.put("city", "Tehran");
        assertEquals(plain, loaded.getPlainEntries());
        assertEquals(Collections.singletonMap("token", "t-1"), loaded.getSharedEntries());
        assertEquals("pending-1", loaded.getPendingKey());
        assertEquals("pending-1", SyncCache.readPendingKey("session-1", dir));

        // Files are kept per session key, so another key starts with no entries and no pending
        // key.
        assertTrue(SyncCache.create("session-2", dir, worker).getPlainEntries().isEmpty());
        assertNull(SyncCache.readPendingKey("session-2", dir));
    }

    @Test
    public void storesHold64EntriesAndCutValuesToTheirLimits() throws Exception {
        SyncCache cache = new SyncCache("k", new StorageDirectory(folder.getRoot()), worker);
        for (int i = 0; i < 64; i++) {
            assertTrue(cache.putPlain("key" + i, "v"));
        }
        // A 65th distinct key is refused once 64 are held.
        assertFalse(cache.putPlain("key64", "v"));
        assertFalse("an unchanged value is not a change", cache.putPlain("key0", "v"));
        assertTrue("a full store still updates its keys", cache.putPlain("key0", repeat('a', 2000)));
        // mergePlain also drops a new key when the store is full, so the size stays 64.
        cache.mergePlain(Collections.singletonMap("key65", "v"));
        assertEquals(64, cache.getPlainEntries().size());
        // The 2000-character value was cut to the 1024 limit.
        assertEquals(1024, ((String) cache.getPlainEntries().get("key0")).length());

        cache.putShared("big", repeat('b', 9000));
        assertEquals(8192, ((String) cache.getSharedEntries().get("big")).length());
    }

    @Test
    public void pendingKeyIsCutTo1024AndAChangeOnlyPastTheCutIsDropped() throws Exception {
        StorageDirectory dir = new StorageDirectory(folder.getRoot());
        SyncCache cache = new SyncCache("k", dir, worker);
        String base = repeat('p', 1024);
        cache.scheduleSync(base + "first");
        cache.scheduleSync(base + "second");
        // Both keys are cut to the same 1024 'p' characters, so the second call changes nothing.
        assertEquals(base, cache.getPendingKey());
        awaitWrites();
        assertEquals(base, SyncCache.readPendingKey("k", dir));

        // Passing null removes the pending key from disk.
        cache.scheduleSync(null);
        awaitWrites();
        assertNull(SyncCache.readPendingKey("k", dir));
    }
}
