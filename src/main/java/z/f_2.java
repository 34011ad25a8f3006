/*
 * Waits for a repeating request to start; the owner sets completer e.
 */
package z;

/** Waits for a repeating request to start; e completes when it does. */
public class f_2 {
    public p0.Completer e;
}
