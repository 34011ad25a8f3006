package plugins;

/** Hosts plugins. */
public interface PluginHost {}
