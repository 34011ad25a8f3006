package androidx.camera.core.impl;

import camera.OptionFilter;

/** Static helpers for options and configs. */
public final class Configs {
    private Configs() {}

    /** Checks that a value is there. */
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /** Hands each option of config to filter, through config's own lookups, until filter says stop. */
    public static void findOptions(Config config, OptionFilter filter) {
        for (Object option : config.listOptions()) {
            if (!filter.onOption((ConfigOption) option)) return;
        }
    }
}
