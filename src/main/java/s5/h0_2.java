package s5;

/** Holds the connection component. */
public final class h0_2 {
    public static final Object g = new Object();
}
