package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for Google Play services' Status (Play services is not on these machines): a status
 * code, 0 and below being success.
 */
public final class Status implements Result {
   public static final Status RESULT_SUCCESS = new Status(0);

   private final int statusCode;

   public Status(int statusCode) {
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return statusCode;
   }

   public boolean isSuccess() {
      return statusCode <= 0;
   }

   /**
    * The stand-ins of this folder answer no status that needs resolving (RESOLUTION_REQUIRED), so
    * there is no resolution to start.
    */
   public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
   }

   @Override
   public Status getStatus() {
      return this;
   }
}
