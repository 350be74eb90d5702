package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play services' PlaceBuffer: the places of one lookup. */
public final class PlaceBuffer implements Result {
   private final Status status;
   private List<Place> places;

   PlaceBuffer(Status status, List<Place> places) {
      this.status = status;
      this.places = places;
   }

   @Override
   public Status getStatus() {
      return status;
   }

   public int getCount() {
      return places.size();
   }

   public Place get(int position) {
      return places.get(position);
   }

   /** Frees the places; the buffer is empty afterwards. */
   public void release() {
      places = new ArrayList<>();
   }
}
