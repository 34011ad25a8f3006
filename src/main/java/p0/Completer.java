/*
 * Wraps a k0.o_2 future and settles it through set, setException or setCancelled; setCancelled
 * passes false to cancel.
 */
package p0;

/** Completes its future with a value, a failure or cancellation. */
public final class Completer {
    public final k0.o_2 future;

    public Completer(k0.o_2 future) {
        this.future = future;
    }

    public void set(Object value) {
        future.complete(value);
    }

    public void setException(Throwable failure) {
        future.completeExceptionally(failure);
    }

    public void setCancelled() {
        future.cancel(false);
    }
}
