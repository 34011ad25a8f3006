package app.measurement;

/** Marker for a host-supplied interceptor of logged events. */
public interface EventInterceptor {
}
