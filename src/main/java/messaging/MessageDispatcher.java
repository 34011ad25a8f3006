/*
 * Routes binary messages by channel name. setHandler records a handler and an optional queue for
 * each channel, and send looks both up under the lock and then delivers inline or on that queue.
 * createQueue builds queues that are each backed by a single daemon thread.
 */
package messaging;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.WorkQueue;
import channel.MessageHandler;
import channel.ReplyCallback;
import queue.QueueOptions;

/** Delivers binary messages to the handler registered for their channel, on its queue if it has one. */
public class MessageDispatcher {
    private final Map<String, MessageHandler> handlers = new HashMap<>();
    private final Map<String, WorkQueue> queues = new HashMap<>();

    /** A queue with its own thread at the priority the options give. */
    public WorkQueue createQueue(QueueOptions options) {
        // Each queue has one thread, so its tasks run one at a time in the order they were
        // submitted.
        ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "MessageQueue");
            thread.setPriority(options.priority);
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        });
        // The executor's execute method serves as the queue's runLater.
        return executor::execute;
    }

    /** A null handler removes the channel's handler. */
    public synchronized void setHandler(String channel, MessageHandler handler, WorkQueue queue) {
        // A null handler is stored as null; send then reads null and takes the no-handler path.
        handlers.put(channel, handler);
        queues.put(channel, queue);
    }

    /** With no handler for the channel, the reply is null. */
    public void send(String channel, ByteBuffer message, ReplyCallback reply) {
        MessageHandler handler;
        WorkQueue queue;
        // Both maps are read under the same lock that setHandler takes, so a handler and its queue
        // are always seen as a pair.
        synchronized (this) {
            handler = handlers.get(channel);
            queue = queues.get(channel);
        }
        if (handler == null) {
            if (reply != null) {
                // A null reply callback means the sender expects no answer.
                reply.reply(null);
            }
            return;
        }
        // Delivery runs outside the lock, so a slow handler does not block setHandler or other
        // senders.
        Runnable delivery = () -> handler.onMessage(message, reply);
        if (queue == null) {
            delivery.run();
        } else {
            queue.runLater(delivery);
        }
    }
}
