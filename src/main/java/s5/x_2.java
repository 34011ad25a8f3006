/*
 * Helper constructed from an int kind.
 */
package s5;

/** Kind-switch helper. */
public final class x_2 {
    public x_2(int a) {}
}
