package androidx.camera.core.impl;

import java.util.Set;

import camera.OptionFilter;

/** An option config: values keyed by option, each held at a priority. */
public interface f0_2 {
    /** Every option present. */
    Set j();

    /** The option's value; throws IllegalArgumentException when absent. */
    Object c(c_2 option);

    boolean l(c_2 option);

    /** The value held at that priority; throws IllegalArgumentException when absent. */
    Object z(c_2 option, e0_2 priority);

    /** The priority of the current value; throws IllegalArgumentException when absent. */
    e0_2 W(c_2 option);

    /** The priorities the option has values at, empty when absent. */
    Set D(c_2 option);

    Object X(c_2 option, Object defaultValue);

    void R(OptionFilter filter);
}
