package camera;

import androidx.camera.core.impl.c_2;

/** Visits the options of a config. */
public interface OptionFilter {
    /** Returns whether to go on to the next option. */
    boolean onOption(c_2 option);
}
