package com.google.android.gms.maps.internal;

import android.os.IInterface;

/** Stand-in for Google Play services' map-ready callback interface, handed to the map view as a binder. */
public interface IOnMapReadyCallback extends IInterface {
}
