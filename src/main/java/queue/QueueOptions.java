/*
 * Carries the thread priority that createQueue applies to a queue's thread.
 */
package queue;

/** How to create a task queue: the priority of its thread. */
public class QueueOptions {
    public final int priority;

    public QueueOptions(int priority) {
        this.priority = priority;
    }
}
