/*
 * Contract: c sets the link URI, b the extras, and a returns the built payload.
 */
package b1;

import android.net.Uri;
import android.os.Bundle;

/** Builds a content payload. */
public interface e_2 {
    void c(Uri linkUri);

    void b(Bundle extras);

    Object a();
}
