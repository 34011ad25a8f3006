/*
 * Cursor reader that groups dropped-event rows into the supplied map and wraps the result.
 */
package k0;

import android.database.Cursor;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** Reads log_source, reason, events_dropped_count rows into map: source to reason to count. */
public final class f_2 implements Function<Cursor, Object> {
    private final Map<String, Map<Integer, Long>> map;

    @SuppressWarnings("unchecked")
    public f_2(k3.j_2 store, Map map, s5.x_2 helper, int kind) {
        this.map = map;
    }

    /**
     * Columns are read by position, so the query must select source, reason and count in that
     * order; reasons sort ascending within a source, and a repeated pair keeps the last row.
     */
    @Override
    public Object apply(Cursor c) {
        while (c.moveToNext()) map.computeIfAbsent(c.getString(0), k -> new TreeMap<>()).put(c.getInt(1), c.getLong(2));
        // An empty result returns the shared empty instance.
        return map.isEmpty() ? h3.a_2.e : new h3.a_2(map);
    }
}
