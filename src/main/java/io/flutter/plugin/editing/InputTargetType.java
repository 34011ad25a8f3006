package io.flutter.plugin.editing;

/** The kind of input target. */
public enum InputTargetType { NO_TARGET, FRAMEWORK_CLIENT, VIRTUAL_DISPLAY_PLATFORM_VIEW, PHYSICAL_DISPLAY_PLATFORM_VIEW }
