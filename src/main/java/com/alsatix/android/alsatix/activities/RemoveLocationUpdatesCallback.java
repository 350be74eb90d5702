/*
 * Result callback for removing location updates. It reads nothing from the Status and marks the
 * MapsActivity as no longer requesting updates.
 */
package com.alsatix.android.alsatix.activities;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class RemoveLocationUpdatesCallback implements ResultCallback<Status> {
   /**
    * The activity whose requestingLocationUpdates flag is written.
    */
   final MapsActivity activity;

   RemoveLocationUpdatesCallback(MapsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onResult(Status status) {
      // The flag is cleared whatever the status says, success or failure.
      this.activity.requestingLocationUpdates = false;
   }
}
