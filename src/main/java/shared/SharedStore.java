/*
 * Mutable holder for one value.
 */
package shared;

/** Holds a value. */
public class SharedStore {
    public Object value;

    public SharedStore(Object value) { this.value = value; }
}
