package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import camera.OptionFilter;

/** A config whose options cannot change once built; every value is held at OPTIONAL priority. */
public class x0_2 implements f0_2 {
    final Map<c_2, Object> options;

    x0_2(Map<c_2, Object> options) {
        this.options = options;
    }

    /** An immutable copy of the options of config. */
    public static x0_2 b(v0_2 config) {
        return new x0_2(new HashMap<>(config.options));
    }

    @Override public Set j() { return options.keySet(); }

    @Override public Object c(c_2 option) {
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    @Override public boolean l(c_2 option) { return options.containsKey(option); }

    @Override public Object z(c_2 option, e0_2 priority) {
        if (priority != e0_2.OPTIONAL) throw new IllegalArgumentException("Option " + option + " is not held at " + priority);
        return c(option);
    }

    @Override public e0_2 W(c_2 option) {
        c(option);
        return e0_2.OPTIONAL;
    }

    @Override public Set D(c_2 option) { return l(option) ? Set.of(e0_2.OPTIONAL) : Set.of(); }

    @Override public Object X(c_2 option, Object defaultValue) { return l(option) ? options.get(option) : defaultValue; }

    @Override public void R(OptionFilter filter) { o_2.a(this, filter); }
}
