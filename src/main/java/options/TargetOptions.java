package options;

import androidx.camera.core.impl.c_2;

/** The options naming a config's target: its class and its name. */
public final class TargetOptions {
    private TargetOptions() {}

    public static final c_2 TARGET_CLASS = new c_2("target.class");
    public static final c_2 TARGET_NAME = new c_2("target.name");
}
