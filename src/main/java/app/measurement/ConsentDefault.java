/*
 * Three-valued consent answer that of() parses from text.
 */
package app.measurement;

/** One consent value: unset, granted or denied. */
public enum ConsentDefault {
    UNINITIALIZED, GRANTED, DENIED;

    /** The value a bundle or stored string names ("granted", "denied"); anything else is UNINITIALIZED. */
    public static ConsentDefault of(String name) {
        for (ConsentDefault value : values()) {
            // Case is ignored, so "granted" and "GRANTED" both match; a null name matches nothing
            // and falls through to UNINITIALIZED.
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return UNINITIALIZED;
    }
}
