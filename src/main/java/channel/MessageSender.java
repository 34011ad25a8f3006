/*
 * Binary messaging contract: handlers are registered per channel name, optionally on a queue made
 * by makeBackgroundTaskQueue, and send either ignores the reply or passes it to a ReplyCallback.
 */
package channel;

import java.nio.ByteBuffer;

import analytics.WorkQueue;

/** Sends binary messages on named channels and registers their handlers. */
public interface MessageSender {
    WorkQueue makeBackgroundTaskQueue();

    void setMessageHandler(String channel, MessageHandler handler);

    void setMessageHandler(String channel, MessageHandler handler, WorkQueue queue);

    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, ReplyCallback reply);
}
