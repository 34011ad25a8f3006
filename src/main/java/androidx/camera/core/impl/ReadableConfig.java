/*
 * Adds getConfig to Config so that implementations can delegate each lookup to it.
 */
package androidx.camera.core.impl;

/** A readable config: answers option lookups from the config it exposes. */
public interface ReadableConfig extends Config {
    Config getConfig();
}
