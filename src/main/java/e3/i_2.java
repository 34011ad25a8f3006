/*
 * An immutable value holding a single string field set at construction.
 */
package e3;

/** Stored message a. */
public final class i_2 {
    public final String a;

    public i_2(String a) {
        this.a = a;
    }
}
