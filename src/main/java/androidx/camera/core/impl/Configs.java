/*
 * Holds shared config helpers; findOptions walks a config's option set in its iteration order and
 * can stop early.
 */
package androidx.camera.core.impl;

import camera.OptionFilter;

/** Static helpers for configs. */
public final class Configs {
    private Configs() {}

    /** Hands each option of config to filter, through config's own lookups, until filter says stop. */
    public static void findOptions(Config config, OptionFilter filter) {
        for (Object option : config.listOptions()) {
            // A false from the filter ends the walk, and the options after it are never visited.
            if (!filter.onOption((ConfigOption) option)) return;
        }
    }
}
