/*
 * A process-wide registry of active flags, keyed by each flag's exact runtime class.
 */
package device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The device flags active on this device, by type. */
public final class DeviceFlags {
    private static final Map<Class<?>, Object> ACTIVE = new ConcurrentHashMap<>();

    private DeviceFlags() {}

    /** Marks a flag active. */
    public static void add(Object flag) {
        // Adding a second flag of the same class replaces the first.
        ACTIVE.put(flag.getClass(), flag);
    }

    /** The active flag of that type, or null. */
    public static <T> T get(Class<T> type) {
        // Lookup needs the exact class; a subclass instance is not found under its superclass.
        return type.cast(ACTIVE.get(type));
    }
}
