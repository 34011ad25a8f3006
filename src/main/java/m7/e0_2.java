/*
 * Pop-up client API that hands its w0_2 registrar up to i0_2.
 */
package m7;

/** Pop-up client API. */
public final class e0_2 extends i0_2 {
    public e0_2(w0_2 a) {
        super(a);
    }
}
