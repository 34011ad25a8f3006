/*
 * Runs each task synchronously inside execute, so there is no queue and a task's exception reaches
 * the caller.
 */
package app.concurrent;

import java.util.concurrent.Executor;

/** Executor that runs each task at once on the calling thread. */
public final class DirectExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
