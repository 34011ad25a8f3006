/*
 * Contract for offered content: its two URIs, its description, the platform object and a
 * permission request.
 */
package f1;

import android.content.ClipDescription;
import android.net.Uri;

/** Content an input method offers. */
public interface f_2 {
    /** Asks for permission to read the content. */
    void a();

    Uri b();

    /** The platform object wrapped. */
    Object c();

    Uri d();

    ClipDescription getDescription();
}
