/*
 * Non-instantiable holder for one shared DirectExecutor that listener registrations can use.
 */
package app.tasks;

import app.concurrent.DirectExecutor;

/** Shared executors for task listeners. */
public final class TaskExecutors {
    public static final DirectExecutor immediate = new DirectExecutor();

    private TaskExecutors() {
    }
}
