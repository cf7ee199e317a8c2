/*
 * Declares the single fetch step that a MultiLevelCache subclass supplies for values missing from
 * both memory and disk.
 */
package io.pribevex.app.data;

import android.content.Context;

/**
 * Loads one value by its key, such as from a remote service.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public interface DataLoader<K, V> {

    public V load(Context ctx, K id, Class<? extends V> type);
}
