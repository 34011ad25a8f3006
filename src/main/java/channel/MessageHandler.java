/*
 * Callback that runs for each message arriving on the channel it is registered for.
 */
package channel;

import java.nio.ByteBuffer;

/** Handles the messages sent on one channel. */
public interface MessageHandler {
    void onMessage(ByteBuffer message, ReplyCallback reply);
}
