/*
 * Callback handed each incoming message together with the reply used to answer it.
 */
package e7;

/** Handles a message and answers it once through the reply. */
public interface BasicMessageHandler {
    void onMessage(Object message, n4.Reply reply);
}
