/*
 * A holder whose core field stays null until a MeasurementCore is assigned.
 */
package com.google.android.gms.measurement.internal;

import app.measurement.MeasurementCore;

/** Host-facing measurement entry; here only the holder of the measurement core, once it exists. */
public class AppMeasurementDynamiteService {
    public MeasurementCore core;
}
