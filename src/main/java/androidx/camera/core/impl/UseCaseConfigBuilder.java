package androidx.camera.core.impl;

/** A builder of use-case configs. */
public interface UseCaseConfigBuilder {
    /** An immutable config of the options set so far. */
    UseCaseConfig getUseCaseConfig();

    /** The options being set. */
    MutableOptionsBundle getMutableConfig();
}
