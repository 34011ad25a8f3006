/*
 * Factory that builds an instance from the other components in a lookup.
 */
package components;

import widget.ComponentLookup;

/** Creates a component from the others a container holds. */
public interface InstanceFactory {
    Object create(ComponentLookup container);
}
