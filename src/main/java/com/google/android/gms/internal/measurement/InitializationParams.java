/*
 * A mutable holder of two values supplied by the host; either field may stay null.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Init params from the host: the origin of user properties and the consent bundle, both nullable. */
public class InitializationParams {
    public String origin;
    public Bundle consentBundle;
}
