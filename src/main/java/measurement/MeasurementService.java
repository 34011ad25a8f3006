/*
 * Holds a mutable enabled flag, true by default and read through isEnabled.
 */
package measurement;

/** The measurement service's settings: whether collection is enabled. */
public class MeasurementService {
    public boolean enabled = true;

    public boolean isEnabled() { return enabled; }
}
