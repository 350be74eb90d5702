package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' Status (Play services is not on these machines): a status
 * code (0 and below are success) with an optional resolution that the user can be shown.
 */
public final class Status implements Result {
   public static final Status RESULT_SUCCESS = new Status(0);

   private final int statusCode;
   private final PendingIntent resolution;

   public Status(int statusCode) {
      this(statusCode, null);
   }

   public Status(int statusCode, PendingIntent resolution) {
      this.statusCode = statusCode;
      this.resolution = resolution;
   }

   public int getStatusCode() {
      return statusCode;
   }

   public boolean isSuccess() {
      return statusCode <= 0;
   }

   public boolean hasResolution() {
      return resolution != null;
   }

   /** Starts the resolution; its outcome comes back to the activity's onActivityResult(requestCode). */
   public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
      if (hasResolution()) {
         activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
      }
   }

   @Override
   public Status getStatus() {
      return this;
   }
}
