package androidx.fragment.app;

/** A pending request that a fragment launched: who made it and its request code. */
public final class p0_2 {
    public final String S;
    public final int T;

    public p0_2(String who, int requestCode) {
        S = who;
        T = requestCode;
    }
}
