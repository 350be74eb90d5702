package com.google.android.gms.location.places;

/**
 * Stand-in for Google Play services' AutocompleteFilter (Play services is not on these machines):
 * the place search of this folder filters by nothing beyond its query and bounds.
 */
public final class AutocompleteFilter {
   private AutocompleteFilter() {
   }
}
