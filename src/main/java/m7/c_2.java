/*
 * Registry that maps long identifiers to instances and refuses to reuse an identifier.
 */
package m7;

import java.util.HashMap;

/** Instance manager: maps identifiers to instances. */
public final class c_2 {
    public final HashMap<Long, Object> instances = new HashMap<>();

    public void a(long identifier, Object instance) {
        // putIfAbsent returns the value already present, so a(1, x) followed by a(1, y) throws
        // "Identifier in use: 1" and the map keeps x.
        if (instances.putIfAbsent(identifier, instance) != null) throw new IllegalArgumentException("Identifier in use: " + identifier);
    }
}
