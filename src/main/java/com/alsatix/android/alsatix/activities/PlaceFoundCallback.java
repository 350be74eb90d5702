/*
 * Handles the result of a place lookup started from a suggestion click. It closes the progress
 * dialog, then passes the first place's position, name and id to the maps fragment, or logs a
 * failure.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;

class PlaceFoundCallback implements ResultCallback<PlaceBuffer> {
   final SuggestionClickListener host;

   PlaceFoundCallback(SuggestionClickListener host) {
      super();
      this.host = host;
   }

   @Override
   public void onResult(PlaceBuffer places) {
      // The dialog is closed before the result is checked, so it goes away on success and on
      // failure alike.
      this.host.activity.progressDialog.dismiss();
      // A successful status with an empty buffer counts as not found, so places.get(0) is only
      // read when at least one place exists.
      if((places.getStatus().isSuccess()) && places.getCount() > 0) {
         Place place = places.get(0);
         Log.i(MapsActivity.TAG, "Place found: " + place.getName());
         this.host.activity.mapFragment.onPlaceFound(place.getLatLng(), place.getName(), place.getId());
      }
      else {
         Log.e(MapsActivity.TAG, "Place not found");
      }

      // The buffer is released on both paths, after the place's values have been passed on.
      places.release();
   }
}
