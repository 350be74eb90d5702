package com.google.android.gms.maps.internal;

import android.os.IInterface;

/** Stand-in for Google Play services' map-loaded callback interface, handed to the map as a binder. */
public interface IOnMapLoadedCallback extends IInterface {
}
