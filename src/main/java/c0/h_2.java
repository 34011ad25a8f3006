/*
 * A mutable holder with one untyped public field.
 */
package c0;

/** Capture-node callbacks holder. */
public class h_2 {
    public Object T;
}
