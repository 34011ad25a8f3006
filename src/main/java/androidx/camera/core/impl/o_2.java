package androidx.camera.core.impl;

import camera.OptionFilter;

/** Static helpers for options and configs. */
public final class o_2 {
    private o_2() {}

    /** Checks that a value is there. */
    public static void D(Object value) {
        if (value == null) throw new NullPointerException();
    }

    /** Hands each option of config to filter, through config's own lookups, until filter says stop. */
    public static void a(f0_2 config, OptionFilter filter) {
        for (Object option : config.j()) {
            if (!filter.onOption((c_2) option)) return;
        }
    }
}
