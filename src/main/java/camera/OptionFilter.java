package camera;

import androidx.camera.core.impl.ConfigOption;

/** Visits the options of a config. */
public interface OptionFilter {
    /** Returns whether to go on to the next option. */
    boolean onOption(ConfigOption option);
}
