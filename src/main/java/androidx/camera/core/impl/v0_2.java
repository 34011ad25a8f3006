package androidx.camera.core.impl;

import java.util.HashMap;

/** A config whose options can be set. */
public class v0_2 extends x0_2 {
    private v0_2() {
        super(new HashMap<>());
    }

    /** A new, empty config. */
    public static v0_2 e() {
        return new v0_2();
    }

    /** Sets or replaces the option's value. */
    public void q(c_2 option, Object value) {
        options.put(option, value);
    }
}
