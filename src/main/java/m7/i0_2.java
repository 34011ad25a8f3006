/*
 * Base for the web-view APIs; it holds the shared w0_2 registrar that they register instances
 * into.
 */
package m7;

/** Web-view API holder with registrar a. */
public abstract class i0_2 {
    public final w0_2 a;

    protected i0_2(w0_2 a) {
        this.a = a;
    }
}
