/*
 * Generic supplier contract with a single get method.
 */
package inject;

/** Provides an instance. */
public interface InstanceProvider<T> {
    T get();
}
