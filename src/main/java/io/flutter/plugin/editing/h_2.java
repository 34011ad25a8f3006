package io.flutter.plugin.editing;

/** The kind of input target. */
public enum h_2 { NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }
