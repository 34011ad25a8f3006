package clock;

/** A source of wall-clock time. */
public interface TimeSource {
    long currentTimeMillis();
}
