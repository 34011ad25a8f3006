/*
 * Immutable description that holds only the factory creating the component.
 */
package components;

/** A component description: the factory that creates it. */
public final class ComponentSpec {
    public final ComponentFactory factory;

    public ComponentSpec(ComponentFactory factory) { this.factory = factory; }
}
