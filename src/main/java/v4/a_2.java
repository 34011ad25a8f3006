/*
 * Future that can also register listeners to run on an executor when it is done.
 */
package v4;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Future that runs listeners on completion. */
public interface a_2 extends Future<Object> {
    void a(Runnable listener, Executor executor);
}
