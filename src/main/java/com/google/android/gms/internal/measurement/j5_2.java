package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/** Loads configuration key/value rows from a content provider. */
public class j5_2 {
    /** The columns read: key, then value. */
    public static String[] a0 = {"key", "value"};
    public final ContentResolver S;
    public final Uri T;

    public j5_2(ContentResolver resolver, Uri uri) {
        S = resolver;
        T = uri;
    }
}
