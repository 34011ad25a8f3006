/*
 * Single-method callback that takes the reply buffer for one sent message.
 */
package channel;

import java.nio.ByteBuffer;

/** Receives the reply to a message; null when nothing handled it. */
public interface ReplyCallback {
    void reply(ByteBuffer reply);
}
