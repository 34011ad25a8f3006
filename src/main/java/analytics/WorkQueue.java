/*
 * One-method contract for deferring a Runnable; AnalyticsConnector backs it with Handler.post.
 */
package analytics;

/** A queue that runs tasks later, one after another. */
public interface WorkQueue {
    void runLater(Runnable task);
}
