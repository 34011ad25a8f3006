/*
 * Holds a use case's pending future in one public, mutable field.
 */
package b0;

/** Use case; j is its pending future. */
public class w_2 {
    public v4.a_2 j;
}
