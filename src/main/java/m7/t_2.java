/*
 * Dialog API that hands its w0_2 registrar up to i0_2.
 */
package m7;

/** Dialog API. */
public final class t_2 extends i0_2 {
    public t_2(w0_2 a) {
        super(a);
    }
}
