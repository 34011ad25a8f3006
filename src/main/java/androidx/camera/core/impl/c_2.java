package androidx.camera.core.impl;

/** An option key of a config, equal to any other key with the same id. */
public final class c_2 {
    public final String id;

    public c_2(String id) { this.id = id; }

    @Override public boolean equals(Object other) { return other instanceof c_2 && ((c_2) other).id.equals(id); }

    @Override public int hashCode() { return id.hashCode(); }

    @Override public String toString() { return id; }
}
