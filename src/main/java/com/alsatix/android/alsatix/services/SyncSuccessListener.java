/*
 * Success callback for the sync request: copies the update flag, exchange rates, contact details
 * and minimum cart total from the response into preferences, then marks the sync as done.
 */
package com.alsatix.android.alsatix.services;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

class SyncSuccessListener implements AuthManager.SuccessCallback
{
    final SyncStarter syncStarter;
    final PreferenceStore preferences;

    SyncSuccessListener(SyncStarter syncStarter, PreferenceStore preferences)
    {
        this.syncStarter = syncStarter;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        try {
            // The server's app_version_android value is passed with the context to
            // isUpdateAvailable, and its result becomes the update-reminder flag.
            preferences.putBoolean("delivery.alsatix.extra:SHOW_UPDATE_REMINDER", AppUtils.isUpdateAvailable(syncStarter.service.getApplicationContext(), response.getString("app_version_android")));

            preferences.putJsonObject("delivery.alsatix.extra:EXCHANGE_RATES", response.getJSONObject("exchange_rates"));
            preferences.putString("delivery.alsatix.extra:CONTACT_NUMBER", response.getString("contact_number"));
            preferences.putString("delivery.alsatix.extra:CONTACT_EMAIL", response.getString("contact_email"));
            preferences.putInt("delivery.alsatix.extra:MINIMUM_TOTAL_AMOUNT", response.getInt("minimum_cart_total_amount"));

            // This is written last, so a missing or wrongly typed field throws JSONException,
            // skips this line and leaves SYNCED unchanged, while values stored before the failing
            // field stay written. Example: a missing contact_email keeps the update flag, rates
            // and contact number but not the minimum amount.
            preferences.putBoolean("delivery.alsatix.extra:SYNCED", true);

            Log.d(SyncService.TAG, "Saved Work");

        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, SyncService.TAG, "Sync JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
