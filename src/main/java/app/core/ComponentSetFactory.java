/*
 * Provides a stateless shared InstanceFactory that fetches the ComponentEntry set from the lookup
 * with getAll and passes it to MultiWrapper's Set constructor.
 */
package app.core;

import java.util.Set;

import components.InstanceFactory;

import widget.ComponentLookup;

public final class ComponentSetFactory implements InstanceFactory {
    public static final ComponentSetFactory INSTANCE = new ComponentSetFactory();

    @Override
    public final Object create(ComponentLookup componentContainer) {
        Set components = componentContainer.getAll(ComponentEntry.class);
        return new MultiWrapper(components);
    }
}
