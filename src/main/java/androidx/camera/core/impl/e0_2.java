package androidx.camera.core.impl;

/** The priority an option value is held at, highest first. */
public enum e0_2 { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }
