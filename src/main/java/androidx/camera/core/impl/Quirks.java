/*
 * Looks up a quirk by type with a linear scan, so a subclass or interface match counts and list
 * order breaks ties.
 */
package androidx.camera.core.impl;

import java.util.List;

/** A set of quirks, looked up by their class. */
public final class Quirks {
    private final List<Object> quirks;

    public Quirks(List<Object> quirks) { this.quirks = quirks; }

    /** The first quirk that is an instance of cls, or null when there is none. */
    public Object get(Class cls) {
        for (Object quirk : quirks) if (cls.isInstance(quirk)) return quirk;
        return null;
    }
}
