/*
 * A map that delegates get, put and entry iteration to an Android ArrayMap; AbstractMap derives
 * size, containsKey and remove from the entry-set view.
 */
package collection;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/** A map for few entries, kept in sorted arrays instead of a hash table. */
public class CompactMap<K, V> extends AbstractMap<K, V> {
    private final ArrayMap<K, V> map;

    /**
     * capacity only presizes the backing arrays; the map still grows past it.
     */
    public CompactMap(int capacity) {
        map = new ArrayMap<>(capacity);
    }

    @Override public V get(Object key) { return map.get(key); }

    @Override public V put(K key, V value) { return map.put(key, value); }

    @Override public Set<Map.Entry<K, V>> entrySet() { return map.entrySet(); }
}
