/*
 * Maps an input to a v4.a_2 future.
 */
package q;

/** Function that answers with a future. */
public interface AsyncFunction {
    v4.a_2 apply(Object input);
}
