/*
 * Offers a content payload to a view and returns whatever is left over.
 */
package b1;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

/** Delivers content to views. */
public final class u0_2 {
    /** Returns the part of payload the view did not take, or null; below API 31 views take none. */
    public static Object h(View view, Object payload) {
        // On 31 and up the payload must be a ContentInfo, such as d_2 builds, or the cast throws.
        return Build.VERSION.SDK_INT >= 31 ? view.performReceiveContent((ContentInfo) payload) : payload;
    }
}
