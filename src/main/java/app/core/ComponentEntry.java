package app.core;

/** A component registered in a container for the component-set factory. */
public interface ComponentEntry {
}
