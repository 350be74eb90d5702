package com.google.android.gms.maps.internal;

import android.os.IInterface;

/**
 * Stand-in for Google Play services' UI-settings delegate interface, as
 * GoogleMapDelegateProxy.getUiSettings returns it.
 */
public interface IUiSettingsDelegate extends IInterface {
   String DESCRIPTOR = "com.google.android.gms.maps.internal.IUiSettingsDelegate";
}
