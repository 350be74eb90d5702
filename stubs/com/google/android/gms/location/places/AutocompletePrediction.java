package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Play services' AutocompletePrediction: a place that matches a query, its
 * name as primary text and its address as secondary text. The app asks for them unstyled.
 */
public final class AutocompletePrediction {
   private final Place place;

   AutocompletePrediction(Place place) {
      this.place = place;
   }

   public String getPlaceId() {
      return place.getId();
   }

   public CharSequence getPrimaryText(CharacterStyle matchStyle) {
      // The match style is ignored here, as it is in getSecondaryText. Play services applies the
      // style to the matched parts of the text.
      return place.getName();
   }

   public CharSequence getSecondaryText(CharacterStyle matchStyle) {
      return place.getAddress();
   }
}
