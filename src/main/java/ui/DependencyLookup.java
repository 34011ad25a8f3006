/*
 * Looks up the instance registered for a given class.
 */
package ui;

/** A component container: the registered instance of a type. */
public interface DependencyLookup {
    Object get(Class type);
}
