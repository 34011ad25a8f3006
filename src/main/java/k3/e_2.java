package k3;

/** Event store config: d, how long events are kept, in ms. */
public final class e_2 {
    public final long d;

    public e_2(long d) {
        this.d = d;
    }
}
