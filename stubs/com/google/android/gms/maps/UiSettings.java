package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: the map's own controls. The app only names the
 * type, so it has no members.
 */
public final class UiSettings {
   private UiSettings() {
   }
}
