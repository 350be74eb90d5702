package com.google.android.gms.maps.a;

import android.os.IInterface;

/** Stand-in for Google Play services' UI-settings delegate interface, as the proxy s returns it. */
public interface d_2 extends IInterface {
   String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";
}
