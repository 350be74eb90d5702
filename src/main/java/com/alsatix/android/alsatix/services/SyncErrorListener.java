/*
 * Error callback for the sync request: marks the sync as not done and reports the Volley error to
 * Crashlytics.
 */
package com.alsatix.android.alsatix.services;

import android.util.Log;

import com.android.volley.VolleyError;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;

import com.crashlytics.android.Crashlytics;

class SyncErrorListener implements AuthManager.ErrorCallback
{
    final SyncStarter syncStarter;
    final PreferenceStore preferences;

    SyncErrorListener(SyncStarter syncStarter, PreferenceStore preferences)
    {
        this.syncStarter = syncStarter;
        this.preferences = preferences;
    }

    @Override
    public void onError(VolleyError volleyError, boolean post)
    {
        // Because SYNCED is false, ConnectionStateListener enqueues a fresh sync the next time the
        // network comes up.
        preferences.putBoolean("delivery.alsatix.extra:SYNCED", false);

        Crashlytics.log(Log.ERROR, SyncService.TAG, "Sync ResponseError: " + AppUtils.describeVolleyError(volleyError));
        Crashlytics.logException(volleyError);
    }
}
