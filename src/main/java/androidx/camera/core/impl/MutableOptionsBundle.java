/*
 * Collects options in a private HashMap that OptionsBundle.from later copies into a separate
 * snapshot.
 */
package androidx.camera.core.impl;

import java.util.HashMap;

/** A config whose options can be set. */
public class MutableOptionsBundle extends OptionsBundle {
    private MutableOptionsBundle() {
        // Each instance gets a fresh map, so two bundles never share options.
        super(new HashMap<>());
    }

    /** A new, empty config. */
    public static MutableOptionsBundle create() {
        return new MutableOptionsBundle();
    }

    /** Sets or replaces the option's value. */
    public void insertOption(ConfigOption option, Object value) {
        // A repeated key replaces the earlier value, since there is no priority to compare.
        options.put(option, value);
    }
}
