/*
 * Builds a three-item list: the error's simple class name, its message (possibly null) and its
 * stack trace text.
 */
package j4;

import android.util.Log;
import java.util.Arrays;

/** Error reply envelope: class name, message and stack trace of the error. */
public final class i2_2 {
    public static Object b(Throwable t) {
        return Arrays.asList(t.getClass().getSimpleName(), t.getMessage(), Log.getStackTraceString(t));
    }
}
