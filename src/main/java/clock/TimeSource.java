package clock;

/** Marker for a measurement service's clock; callers read System.currentTimeMillis() themselves. */
public interface TimeSource {
}
