/*
 * Result callback for requesting location updates. It writes only the MapsActivity's
 * requestingLocationUpdates flag and ignores the Status.
 */
package com.alsatix.android.alsatix.activities;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Sets requestingLocationUpdates to true for any status, success and failure alike.
 */
class RequestLocationUpdatesCallback implements ResultCallback<Status> {
    final MapsActivity activity;


    RequestLocationUpdatesCallback(MapsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Status status) {
        activity.requestingLocationUpdates = true;
    }

}
