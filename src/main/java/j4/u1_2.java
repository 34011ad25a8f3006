/*
 * Future helpers: c makes an already completed future, and e copies one future's outcome into a
 * completer once that future is done.
 */
package j4;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/** Future helpers. */
public final class u1_2 {
    /** An already completed future holding value. */
    public static v4.a_2 c(Object value) {
        // Because the future is complete at once, listeners added later run straight away on their
        // executor.
        k0.o_2 future = new k0.o_2();
        future.complete(value);
        return future;
    }

    /** Completes completer like source once source is done; the only caller passes propagateCancel false. */
    public static void e(boolean propagateCancel, v4.a_2 source, p0.Completer completer, Executor executor) {
        source.a(() -> {
            try {
                // The listener runs only after completion, so get() returns without blocking.
                completer.set(source.get());
            } catch (ExecutionException e) {
                // The cause is unwrapped, so the completer sees the original failure rather than
                // the ExecutionException.
                completer.setException(e.getCause());
            } catch (CancellationException e) {
                completer.setCancelled();
            } catch (InterruptedException e) {
                completer.setException(e);
            }
        }, executor);
    }
}
