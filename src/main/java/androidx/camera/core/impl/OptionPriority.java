package androidx.camera.core.impl;

/** The priority an option value is held at, highest first. */
public enum OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }
