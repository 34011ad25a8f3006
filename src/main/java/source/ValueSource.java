/*
 * Supplies an object on demand.
 */
package source;

/** Supplies a value. */
public interface ValueSource {
    Object get();
}
