package com.google.android.gms.internal.measurement;

/** A log level. */
public enum LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }
