package app.flags;

/** Holder of a handler's feature flags; nothing is read from it here. */
public interface FlagHolder {
}
