package com.google.android.gms.measurement.internal;

import app.measurement.MeasurementCore;

/** Entry point for host calls; holds the measurement core once it exists. */
public class AppMeasurementDynamiteService {
    public MeasurementCore f;
}
