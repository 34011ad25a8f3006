package b0;

/** Holds the shared item component. */
public final class i0_2 {
    public static final Object r = new Object();
}
