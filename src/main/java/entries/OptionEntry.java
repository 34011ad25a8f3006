/*
 * Immutable pair of an option's priority and its optional flag, both fixed at construction.
 */
package entries;

/** An option's traits: its priority and whether it is optional. */
public final class OptionEntry {
    public final int priority;
    public final boolean optional;

    public OptionEntry(int priority, boolean optional) {
        this.priority = priority;
        this.optional = optional;
    }
}
