package i7;

/** Holds the completion component. */
public final class c_2 {
    public static final Object U = new Object();
}
