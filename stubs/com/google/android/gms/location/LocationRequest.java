package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: how often and how accurately fixes are
 * wanted.
 */
public final class LocationRequest {
   public static final int PRIORITY_HIGH_ACCURACY = 100;
   public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

   private long interval = 3600000L;
   private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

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
