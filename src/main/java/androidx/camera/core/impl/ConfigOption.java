/*
 * Keys config options by string id, so two separately built options with the same id find the same
 * map entry.
 */
package androidx.camera.core.impl;

/** An option key of a config, equal to any other key with the same id. */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) { this.id = id; }

    @Override public boolean equals(Object other) { return other instanceof ConfigOption && ((ConfigOption) other).id.equals(id); }

    @Override public int hashCode() { return id.hashCode(); }

    @Override public String toString() { return id; }
}
