/*
 * Caches values of one type on two levels: a concurrent in-memory map and JSON files in the app's
 * cache dir. When both miss, it falls back to a DataLoader that the subclass supplies. get chains
 * getFromCache and then update. getFromCache copies disk hits into memory, and update writes fresh
 * values to both levels. Values go through one shared Jackson ObjectMapper, so V must be readable
 * and writable by it.
 */
package io.pribevex.app.data;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps values in memory and as JSON files in the app's cache dir, and loads a value that neither
 * holds through the remote loader.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public abstract class MultiLevelCache<K, V> {

    private static final String TAG = MultiLevelCache.class.getName();
    /**
     * Shared by every cache instance; an ObjectMapper can be used from several threads once it is
     * configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Concurrent because update may run on an AsyncTask while the main thread reads. Nothing is
     * ever evicted. ConcurrentHashMap rejects null values, which is why update stores only
     * non-null ones.
     */
    private Map<K, V> memory_ = new ConcurrentHashMap<K, V>();

    public abstract DataLoader<K, V> getRemoteLoader();

    /**
     * Memory first, then disk, then the remote loader; what is found is kept in the levels above.
     */
    public V get(Context ctx, K key, Class<? extends V> type) {
        V value = getFromCache(ctx, key, type);
        // A null from the cache, including after a failed disk read, triggers a remote load.
        if (value == null) {
            value = update(ctx, key, type);
        }
        return value;
    }

    /**
     * Memory, then disk only; null when neither holds the key.
     */
    public V getFromCache(Context ctx, K key, Class<? extends V> type) {
        V value = memory_.get(key);
        if (value == null) {
            File file = getFile(ctx, key, type);
            if (file.exists()) {
                try {
                    value = MAPPER.readValue(file, type);
                    memory_.put(key, value);
                } catch (IOException e) {
                    // An unreadable or corrupt file is logged and treated as a miss, so get then
                    // loads the value remotely and update overwrites the file.
                    Log.w(TAG, "Failed to read " + file, e);
                }
            }
        }
        return value;
    }

    /**
     * Loads the value through the remote loader and keeps it in memory and on disk.
     */
    public V update(Context ctx, K key, Class<? extends V> type) {
        // Exceptions from the loader propagate to the caller; only updateCacheAsync catches them.
        V value = getRemoteLoader().load(ctx, key, type);
        if (value != null) {
            memory_.put(key, value);
            try {
                MAPPER.writeValue(getFile(ctx, key, type), value);
            } catch (IOException e) {
                // If the disk write fails, the value is still kept in memory and returned.
                Log.w(TAG, "Failed to write " + key, e);
            }
        }
        return value;
    }

    /**
     * Runs update in the background.
     */
    public void updateCacheAsync(final Context ctx, final K key, final Class<? extends V> type) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    update(ctx, key, type);
                } catch (Exception e) {
                    Log.w(TAG, "Failed to update " + key, e);
                }
                return null;
            }
        }.execute();
    }

    private File getFile(Context ctx, K key, Class<? extends V> type) {
        // The name joins the type's simple name and the key's toString. For example, key fp1 with
        // FloorPlan gives FloorPlan-fp1.json.
        return new File(ctx.getCacheDir(), type.getSimpleName() + "-" + key + ".json");
    }
}
