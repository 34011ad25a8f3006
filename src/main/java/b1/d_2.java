/*
 * Payload builder that forwards link URI and extras to a platform ContentInfo.Builder, so it needs
 * API 31.
 */
package b1;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Payload builder over ContentInfo (API 31+). */
public final class d_2 implements e_2 {
    private final ContentInfo.Builder builder;

    public d_2(ClipData clip, int source) {
        builder = new ContentInfo.Builder(clip, source);
    }

    @Override
    public void c(Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    @Override
    public void b(Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Each call builds a new ContentInfo from the clip, source and whatever c and b last set.
     */
    @Override
    public Object a() {
        return builder.build();
    }
}
