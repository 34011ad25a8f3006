/*
 * Factory that builds a component from its container's dependency lookup.
 */
package components;

import ui.DependencyLookup;

/** Creates a component from the container it is registered in. */
public interface ComponentFactory {
    Object create(DependencyLookup container);
}
