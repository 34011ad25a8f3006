package n0;

/** Holds the media unit. */
public final class e_2 {
    public static final Object f = new Object();
}
