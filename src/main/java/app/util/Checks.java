/*
 * Static precondition helpers that throw NullPointerException or IllegalStateException.
 */
package app.util;

/** Precondition checks: null references and false states. */
public final class Checks {
    private Checks() {
    }

    /**
     * Returns the argument, so the check can be used inline; the exception carries no message.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Message comes first; the state is checked second.
     */
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
