package v;

/** Holds the 3A state set. */
public final class l0_2 {
    public static final Object a = new Object();
}
