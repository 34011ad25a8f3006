/*
 * Callback that receives one reply object for a message.
 */
package n4;

/** Reply to a message; called once. */
public interface Reply {
    void reply(Object reply);
}
