/*
 * Immutable holder of dropped counts; e is the shared empty instance, used when nothing was
 * dropped.
 */
package h3;

import java.util.Collections;
import java.util.Map;

/** Dropped-event counts: a maps each log source to its counts by reason. */
public final class a_2 {
    public static final a_2 e = new a_2(Collections.emptyMap());
    public final Map<String, Map<Integer, Long>> a;

    public a_2(Map<String, Map<Integer, Long>> a) {
        this.a = a;
    }
}
