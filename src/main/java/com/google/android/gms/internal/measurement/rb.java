package com.google.android.gms.internal.measurement;

/** A log level. */
public enum rb { VERBOSE, DEBUG, INFO, WARN, ERROR }
