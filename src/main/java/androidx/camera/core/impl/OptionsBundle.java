/*
 * Implements Config over a plain map in which every value sits at the single OPTIONAL priority.
 * The priority-aware methods reduce to map lookups: any other priority throws, and getPriority
 * calls retrieveOption only for its absence check. MutableOptionsBundle subclasses it to add
 * insertOption.
 */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import camera.OptionFilter;

/** A config whose options cannot change once built; every value is held at OPTIONAL priority. */
public class OptionsBundle implements Config {
    /**
     * Package-private so MutableOptionsBundle can write to it; OptionsBundle itself never changes
     * it after construction.
     */
    final Map<ConfigOption, Object> options;

    /**
     * Takes the map without copying it; from is the path that supplies a copy.
     */
    OptionsBundle(Map<ConfigOption, Object> options) {
        this.options = options;
    }

    /** An immutable copy of the options of config. */
    public static OptionsBundle from(MutableOptionsBundle config) {
        return new OptionsBundle(new HashMap<>(config.options));
    }

    /**
     * This is the map's live key set, so for a MutableOptionsBundle it reflects later inserts.
     */
    @Override public Set listOptions() { return options.keySet(); }

    @Override public Object retrieveOption(ConfigOption option) {
        // containsKey is used rather than a null check on get, so an option mapped to null still
        // counts as present.
        if (!options.containsKey(option)) {
            throw new IllegalArgumentException("Option does not exist: " + option);
        }
        return options.get(option);
    }

    @Override public boolean containsOption(ConfigOption option) { return options.containsKey(option); }

    @Override public Object retrieveOptionWithPriority(ConfigOption option, OptionPriority priority) {
        // For example, REQUIRED throws even when the option exists, while OPTIONAL falls through
        // to the absence check.
        if (priority != OptionPriority.OPTIONAL) throw new IllegalArgumentException("Option " + option + " is not held at " + priority);
        return retrieveOption(option);
    }

    @Override public OptionPriority getPriority(ConfigOption option) {
        // Called only so that an absent option throws; the value it returns is discarded.
        retrieveOption(option);
        return OptionPriority.OPTIONAL;
    }

    @Override public Set getPriorities(ConfigOption option) { return containsOption(option) ? Set.of(OptionPriority.OPTIONAL) : Set.of(); }

    /**
     * A present option mapped to null yields null, not defaultValue.
     */
    @Override public Object retrieveOption(ConfigOption option, Object defaultValue) { return containsOption(option) ? options.get(option) : defaultValue; }

    @Override public void findOptions(OptionFilter filter) { Configs.findOptions(this, filter); }
}
