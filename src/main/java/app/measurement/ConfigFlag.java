/*
 * A single flag value: an override written to the public field applies to every caller at once.
 */
package app.measurement;

/** A configuration value with a default that a set override replaces. */
public class ConfigFlag<T> {
    private final T defaultValue;
    /**
     * volatile, so an override set on one thread is seen by get() on another.
     */
    public volatile T override;

    public ConfigFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    public T get(String appId) {
        // Read once into a local so the null check and the return see the same value, even if
        // override changes in between.
        final T value = override;
        return value != null ? value : defaultValue;
    }
}
