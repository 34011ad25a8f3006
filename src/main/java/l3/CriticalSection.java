/*
 * Single-method contract for code run as a critical section, returning one result.
 */
package l3;

/** Body of a critical section run by a store. */
public interface CriticalSection {
    Object execute();
}
