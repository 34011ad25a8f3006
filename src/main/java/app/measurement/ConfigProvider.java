package app.measurement;

/** Source of the engine's configuration, handed to the engine before it starts. */
public interface ConfigProvider {
}
