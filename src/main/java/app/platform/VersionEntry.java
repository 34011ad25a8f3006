package app.platform;

import java.util.Objects;

/** A named version value; neither part is ever null. */
public final class VersionEntry {
    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
        this.name = Objects.requireNonNull(name);
        this.version = Objects.requireNonNull(version);
    }
}
