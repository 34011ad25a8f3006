package com.google.android.gms.internal.measurement;

import android.os.Bundle;

/** Init params from the host: the origin of user properties (W) and the consent bundle (Y), both nullable. */
public class m1_2 {
    public String W;
    public Bundle Y;
}
