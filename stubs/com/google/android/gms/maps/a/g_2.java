package com.google.android.gms.maps.a;

import android.os.IInterface;

/** Stand-in for Google Play services' map-loaded callback interface, handed to the map as a binder. */
public interface g_2 extends IInterface {
}
