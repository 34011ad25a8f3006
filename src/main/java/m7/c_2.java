package m7;

import java.util.HashMap;

/** Instance manager: b maps identifiers to instances. */
public final class c_2 {
    public final HashMap<Long, Object> b = new HashMap<>();

    public void a(long identifier, Object instance) {
        if (b.putIfAbsent(identifier, instance) != null) throw new IllegalArgumentException("Identifier in use: " + identifier);
    }
}
