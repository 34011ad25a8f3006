/*
 * Runnable that pairs one action with a completer recording its outcome.
 */
package h;

/** Applies the owner's session-config update, then completes the completer with null or the failure. */
public final class r0_2 implements Runnable {
    private final v.k_2 owner;
    private final p0.Completer completer;

    public r0_2(v.k_2 owner, int kind, p0.Completer completer) {
        this.owner = owner;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            // Only RuntimeExceptions are caught and passed on; an Error escapes run() and leaves
            // the completer uncompleted.
            owner.a.run();
            completer.set(null);
        } catch (RuntimeException e) {
            completer.setException(e);
        }
    }
}
