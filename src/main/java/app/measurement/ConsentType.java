/*
 * Consent kinds, each with a fixed lower-case key.
 */
package app.measurement;

/** The kinds of consent; the lower-case name is the key of each one in a consent bundle. */
public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA;

    public String key() {
        // Locale.ROOT keeps the key the same whatever the device's default locale is.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
