/*
 * A static-only helper; the private constructor blocks instances.
 */
package com.google.firebase;

/** Helpers for the common platform components. */
public final class FirebaseCommonRegistrar {
    private FirebaseCommonRegistrar() {}

    /** Makes a value safe inside a name/version entry: spaces and slashes become underscores. */
    public static String safeValue(String value) {
        // For example, "My App/beta" becomes "My_App_beta"; all other characters are kept.
        return value.replace(' ', '_').replace('/', '_');
    }
}
