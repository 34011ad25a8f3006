/*
 * A CompletableFuture that also fits v4.a_2; a registers a listener that runs on the executor
 * after completion, whether normal or exceptional.
 */
package k0;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** Settable future; p is the completer attached to it. */
public class o_2 extends CompletableFuture<Object> implements v4.a_2 {
    public p0.Completer p;

    @Override
    public void a(Runnable listener, Executor executor) {
        whenComplete((result, failure) -> executor.execute(listener));
    }
}
