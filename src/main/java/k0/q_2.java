/*
 * A plain holder whose completer field c0 is set from outside.
 */
package k0;

/** Surface output; c0 completes its close future. */
public class q_2 {
    public p0.Completer c0;
}
