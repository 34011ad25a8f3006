/*
 * Unchecked exception that carries a task failure which is not an IOException as its cause.
 */
package r4;

/** A task failure that is not an IOException. */
public class g_2 extends RuntimeException {
    public g_2(Throwable cause) {
        super(cause);
    }
}
