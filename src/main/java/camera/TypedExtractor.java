/*
 * Holds a type code fixed at construction; any code other than 24, 25 and 26 selects the
 * installer.
 */
package camera;

/** Picks the value to read by type: 24 target SDK, 25 min SDK, 26 form factor, else installer. */
public final class TypedExtractor {
    public final int type;

    public TypedExtractor(int type) { this.type = type; }
}
