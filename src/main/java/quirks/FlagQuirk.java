/*
 * Quirk that holds one flag value, set at construction.
 */
package quirks;

/** A quirk that carries a flag value. */
public class FlagQuirk {
    public final Object value;

    public FlagQuirk(Object value) { this.value = value; }
}
