/*
 * Immutable value holding one trigger URI, its timestamp and its integer id, as returned by the
 * service.
 */
package app.measurement;

/** A trigger URI reported for attribution, with its id and timestamp. */
public class TriggerUri {
    public final String uri;
    public final long timestamp;
    public final int id;

    public TriggerUri(String uri, long timestamp, int id) {
        this.uri = uri;
        this.timestamp = timestamp;
        this.id = id;
    }
}
