package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: how often and how accurately fixes are
 * wanted.
 */
public final class LocationRequest {
   public static final int PRIORITY_HIGH_ACCURACY = 100;

   /**
    * The interval and the priority both start at 0 in this stub. In Play services they start at
    * one hour and at balanced power accuracy.
    */
   private long interval;
   private int priority;

   public LocationRequest setInterval(long millis) {
      interval = millis;
      return this;
   }

   /** Android's LocationManager delivers at the interval; a faster rate is not asked of it. */
   public LocationRequest setFastestInterval(long millis) {
      return this;
   }

   public LocationRequest setPriority(int priority) {
      this.priority = priority;
      return this;
   }

   public long getInterval() {
      return interval;
   }

   public int getPriority() {
      return priority;
   }
}
