package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Stand-in for Google Play services' AutocompletePrediction: a place that matches a query, its
 * name as primary text and its address as secondary text, with the matched words styled.
 */
public final class AutocompletePrediction {
   private final Place place;
   private final String[] words;

   AutocompletePrediction(Place place, String[] words) {
      this.place = place;
      this.words = words;
   }

   public String getPlaceId() {
      return place.getId();
   }

   public CharSequence getPrimaryText(CharacterStyle matchStyle) {
      return styled(place.getName().toString(), matchStyle);
   }

   public CharSequence getSecondaryText(CharacterStyle matchStyle) {
      return styled(place.getAddress().toString(), matchStyle);
   }

   private CharSequence styled(String text, CharacterStyle matchStyle) {
      if (matchStyle == null) {
         return text;
      }
      SpannableString spanned = new SpannableString(text);
      for (int[] match : GeoDataApi.matches(text, words)) {
         spanned.setSpan(CharacterStyle.wrap(matchStyle), match[0], match[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spanned;
   }
}
