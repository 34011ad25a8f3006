/*
 * Defines read access to options keyed by ConfigOption, where one option may hold values at
 * several OptionPriority levels. The checked getters throw when the option is absent, so callers
 * use containsOption or the defaulting lookup to avoid that.
 */
package androidx.camera.core.impl;

import java.util.Set;

import camera.OptionFilter;

/** An option config: values keyed by option, each held at a priority. */
public interface Config {
    /** Every option present. */
    Set listOptions();

    /** The option's value; throws IllegalArgumentException when absent. */
    Object retrieveOption(ConfigOption option);

    /**
     * Check this before calling the throwing getters when absence is a normal case.
     */
    boolean containsOption(ConfigOption option);

    /** The value held at that priority; throws IllegalArgumentException when absent. */
    Object retrieveOptionWithPriority(ConfigOption option, OptionPriority priority);

    /** The priority of the current value; throws IllegalArgumentException when absent. */
    OptionPriority getPriority(ConfigOption option);

    /** The priorities the option has values at, empty when absent. */
    Set getPriorities(ConfigOption option);

    /**
     * Returns defaultValue instead of throwing when the option is absent.
     */
    Object retrieveOption(ConfigOption option, Object defaultValue);

    /**
     * Visits options until the filter returns false; Configs.findOptions is a shared
     * implementation of this.
     */
    void findOptions(OptionFilter filter);
}
