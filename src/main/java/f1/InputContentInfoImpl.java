/*
 * Adapts a platform InputContentInfo to f_2 by forwarding each call unchanged; the class needs API
 * 25.
 */
package f1;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content backed by InputContentInfo (API 25+). */
public final class InputContentInfoImpl implements f_2 {
    private final InputContentInfo info;

    public InputContentInfoImpl(InputContentInfo info) {
        this.info = info;
    }

    @Override
    public void a() {
        info.requestPermission();
    }

    @Override
    public Uri b() {
        // b gives the link URI, which may be null, while d gives the content URI itself.
        return info.getLinkUri();
    }

    @Override
    public Object c() {
        // Returns the wrapped platform object itself rather than a copy.
        return info;
    }

    @Override
    public Uri d() {
        return info.getContentUri();
    }

    @Override
    public ClipDescription getDescription() {
        return info.getDescription();
    }
}
