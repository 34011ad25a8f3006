/*
 * Function from a finished task to a value or a further task; it may throw.
 */
package app.tasks;

/** Work that runs on a finished task and yields a value or, when chained, a further task. */
public interface Continuation {
    Object then(PendingTask task) throws Exception;
}
