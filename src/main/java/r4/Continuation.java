/*
 * Computes a value from a finished Task and may throw.
 */
package r4;

/** Continuation run on a finished task. */
public interface Continuation {
    Object then(Task task) throws Exception;
}
