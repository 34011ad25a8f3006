package b0;

/** State checks. */
public final class d_2 {
    public static void p(String message, boolean condition) {
        if (!condition) throw new IllegalStateException(message);
    }
}
