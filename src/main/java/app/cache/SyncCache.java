/*
 * Keeps two in-memory string maps, a plain one and a shared one, plus one pending string, and
 * writes each back to storage through CacheFactory on the BackgroundWorker. Callers change state
 * synchronously. Each change sets the mark of an AtomicMarkableReference as a dirty flag and
 * queues a task. That task clears the mark under a lock and then writes the snapshot outside the
 * lock. create loads all three from storage first and leaves every mark cleared, so nothing just
 * read is written back.
 */
package app.cache;

import app.common.BackgroundWorker;
import app.common.CommonUtils;

import app.storage.StorageDirectory;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class SyncCache {

    /**
     * Wraps one BoundedStore, where the mark on markedStore means the store holds changes not yet
     * written. The shared flag chooses the second BoundedStore argument (8192 rather than 1024)
     * and which stored set writeEntries and readEntries address.
     */
    private class Store {
        private final boolean shared;
        final AtomicMarkableReference markedStore;
        private final AtomicReference scheduled = new AtomicReference(null);

        public Store(boolean shared) {
            this.shared = shared;
            this.markedStore = new AtomicMarkableReference(new BoundedStore(64, shared ? 8192 : 1024), false);
        }

        /**
         * Resets scheduled before persisting so that a put arriving while the snapshot is taken or
         * written queues a fresh task. Resetting afterwards could let such a put find a task still
         * set, skip submitting, and leave its mark with nothing queued to write it.
         */
        private Void clearScheduled() {
            this.scheduled.set(null);
            persist();
            return null;
        }

        private void schedulePersist() {
            Callable<Void> callable = new Callable<Void>() {
                public Void call() {
                    return Store.this.clearScheduled();
                }
            };
            // Only one persist task is queued at a time.
            if (this.scheduled.compareAndSet(null, callable)) {
                SyncCache.this.scheduler.submit(callable);
            }
        }

        private void persist() {
            Map<String, String> entries;
            // The snapshot and the mark clear happen together under the Store lock, which put and
            // putAll also hold, so no change can land between them and go unwritten. The write
            // itself runs outside the lock.
            synchronized (this) {
                if (this.markedStore.isMarked()) {
                    entries = ((BoundedStore) this.markedStore.getReference()).getEntries();
                    this.markedStore.set((BoundedStore) this.markedStore.getReference(), false);
                } else {
                    entries = null;
                }
            }
            if (entries != null) {
                SyncCache.this.factory.writeEntries(SyncCache.this.cacheKey, entries, this.shared);
            }
        }

        public Map getEntries() {
            return ((BoundedStore) this.markedStore.getReference()).getEntries();
        }

        public boolean put(String key, String value) {
            synchronized (this) {
                // When BoundedStore.put returns false the entry is refused: the mark stays as it
                // was and no task is queued.
                if (!((BoundedStore) this.markedStore.getReference()).put(key, value)) {
                    return false;
                }
                this.markedStore.set((BoundedStore) this.markedStore.getReference(), true);
            }
            schedulePersist();
            return true;
        }

        public void putAll(Map map) {
            synchronized (this) {
                ((BoundedStore) this.markedStore.getReference()).putAll(map);
                this.markedStore.set((BoundedStore) this.markedStore.getReference(), true);
            }
            schedulePersist();
        }
    }

    private final Store plainStore;
    private final Store sharedStore;
    private final AtomicMarkableReference<String> pendingSync;
    private final String cacheKey;

    private final CacheFactory factory;
    private final BackgroundWorker scheduler;

    public SyncCache(String key, StorageDirectory options, BackgroundWorker worker) {
        this.plainStore = new Store(false);
        this.sharedStore = new Store(true);
        this.pendingSync = new AtomicMarkableReference(null, false);
        this.cacheKey = key;
        factory = new CacheFactory(options);
        this.scheduler = worker;
    }

    private Object runSync() {
        syncPending();
        return null;
    }

    public static SyncCache create(String key, StorageDirectory options, BackgroundWorker worker) {
        CacheFactory cacheFactory = new CacheFactory(options);
        // Loaded entries go straight into each BoundedStore instead of through Store.put, and the
        // pending key is set with its mark false, so no persist or sync is queued for data just
        // read.
        SyncCache syncCache = new SyncCache(key, options, worker);
        ((BoundedStore) syncCache.plainStore.markedStore.getReference()).putAll(cacheFactory.readEntries(key, false));
        ((BoundedStore) syncCache.sharedStore.markedStore.getReference()).putAll(cacheFactory.readEntries(key, true));
        syncCache.pendingSync.set(cacheFactory.readPendingKey(key), false);
        return syncCache;
    }

    public static String readPendingKey(String key, StorageDirectory options) {
        return new CacheFactory(options).readPendingKey(key);
    }

    private void syncPending() {
        boolean changed;
        String value;
        synchronized (pendingSync) {
            changed = false;
            if (pendingSync.isMarked()) {
                value = getPendingKey();
                pendingSync.set(value, false);
                changed = true;
            } else {
                value = null;
            }
        }
        if (changed) {
            factory.writePendingKey(cacheKey, value);
        }
    }

    public Map getPlainEntries() {
        return plainStore.getEntries();
    }

    public Map getSharedEntries() {
        return sharedStore.getEntries();
    }

    public String getPendingKey() {
        return (String) pendingSync.getReference();
    }

    public boolean putPlain(String key, String value) {
        return plainStore.put(key, value);
    }

    public void mergePlain(Map map) {
        plainStore.putAll(map);
    }

    public boolean putShared(String key, String value) {
        return sharedStore.put(key, value);
    }

    /**
     * Each accepted change submits its own runSync task, so several may be queued. The first to
     * run writes the latest value and clears the mark, and the rest find it cleared and write
     * nothing. Example: scheduleSync("a") then scheduleSync("b") before any task runs gives two
     * tasks; the first writes "b" and the second skips.
     */
    public void scheduleSync(String value) {
        final String truncated = BoundedStore.truncate(value, 1024);
        synchronized (pendingSync) {
            if (CommonUtils.stringsEqual(truncated, (String) pendingSync.getReference())) {
                return;
            }
            pendingSync.set(truncated, true);
        }

        final SyncCache self = this;
        scheduler.submit(
            new Callable<Object>() {
                public Object call() {
                    return self.runSync();
                }
            }
        );
    }
}
