/*
 * Keeps clip, source, link URI and extras in its own fields for platforms without ContentInfo.
 */
package b1;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;

/** Payload builder below API 31; the payload is this holder. */
public final class f_2 implements e_2 {
    final ClipData clip;
    final int source;
    Uri linkUri;
    Bundle extras;

    public f_2(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public void c(Uri linkUri) {
        this.linkUri = linkUri;
    }

    @Override
    public void b(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Returns the builder itself, not a copy, so later c or b calls still change a payload already
     * returned.
     */
    @Override
    public Object a() {
        return this;
    }
}
