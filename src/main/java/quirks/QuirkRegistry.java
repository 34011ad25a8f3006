/*
 * Global Quirks lookup that starts empty; the volatile field lets a replaced Quirks become visible
 * to all threads.
 */
package quirks;

import java.util.List;

import androidx.camera.core.impl.Quirks;

/** The quirks registered for this device. */
public final class QuirkRegistry {
    public static volatile Quirks quirks = new Quirks(List.of());

    private QuirkRegistry() {}

    /** The registered quirk that is an instance of cls, or null. */
    public static Object get(Class cls) { return quirks.get(cls); }
}
