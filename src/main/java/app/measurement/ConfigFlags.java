/*
 * Static shared flags whose overrides apply process-wide; triggerUriMaxAge defaults to 14 * 24 *
 * 60 * 60 * 1000 = 1,209,600,000 ms, fourteen days.
 */
package app.measurement;

/** The measurement config flags. */
public final class ConfigFlags {
    public static final ConfigFlag<Boolean> enableTriggers = new ConfigFlag<>(true);
    /** Trigger URIs further than this from now (ms) are pruned; 0 turns pruning off. */
    public static final ConfigFlag<Long> triggerUriMaxAge = new ConfigFlag<>(14 * 24 * 60 * 60 * 1000L);

    private ConfigFlags() {
    }
}
