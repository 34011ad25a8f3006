package e3;

/** Stored message a with its time b in ms. */
public final class i_2 {
    public final String a;
    public final long b;

    public i_2(String a, long b) {
        this.a = a;
        this.b = b;
    }
}
