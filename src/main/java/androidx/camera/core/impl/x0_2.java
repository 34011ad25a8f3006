package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

/** A config whose options cannot change once built. */
public class x0_2 {
    final Map<c_2, Object> options;

    x0_2(Map<c_2, Object> options) {
        this.options = options;
    }

    /** An immutable copy of the options of config. */
    public static x0_2 b(v0_2 config) {
        return new x0_2(new HashMap<>(config.options));
    }

    /** The option's value; throws IllegalArgumentException when absent. */
    public Object c(c_2 option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }
}
