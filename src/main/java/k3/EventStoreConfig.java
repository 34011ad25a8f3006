/*
 * Immutable config holding a retention span d.
 */
package k3;

/** Event store config: d, how long events are kept, in ms. */
public final class EventStoreConfig {
    public final long d;

    public EventStoreConfig(long d) {
        this.d = d;
    }
}
