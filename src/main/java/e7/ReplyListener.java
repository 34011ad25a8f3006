/*
 * Callback that receives one reply object for an earlier message.
 */
package e7;

/** Receives the reply to a message sent earlier. */
public interface ReplyListener {
    void reply(Object reply);
}
