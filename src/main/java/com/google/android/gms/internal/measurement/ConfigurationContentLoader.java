/*
 * Holds the resolver and URI used to read configuration rows; PROJECTION fixes the column order,
 * so key is column 0 and value is column 1.
 */
package com.google.android.gms.internal.measurement;

import android.content.ContentResolver;
import android.net.Uri;

/** Loads configuration key/value rows from a content provider. */
public class ConfigurationContentLoader {
    /** The columns read: key, then value. */
    public static String[] PROJECTION = {"key", "value"};
    public final ContentResolver contentResolver;
    public final Uri uri;

    public ConfigurationContentLoader(ContentResolver resolver, Uri uri) {
        contentResolver = resolver;
        this.uri = uri;
    }
}
