package app.clock;

/** The components' wall clock; its callers read System.currentTimeMillis() themselves. */
public class DefaultClock {
}
