/*
 * Holds two shared ConfigOption keys, target.class and target.name, so code that writes and code
 * that reads use the same instances.
 */
package options;

import androidx.camera.core.impl.ConfigOption;

/** The options naming a config's target: its class and its name. */
public final class TargetOptions {
    private TargetOptions() {}

    public static final ConfigOption TARGET_CLASS = new ConfigOption("target.class");
    public static final ConfigOption TARGET_NAME = new ConfigOption("target.name");
}
