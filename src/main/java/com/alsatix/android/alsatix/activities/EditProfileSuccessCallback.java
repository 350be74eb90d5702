/*
 * Success callback for the profile edit: it dismisses the progress dialog, stores the response's
 * user object as AUTH_USER, then opens FlowActivity in the signup flow with PreferencesActivity's
 * TAG as the destination extra.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;

class EditProfileSuccessCallback implements AuthManager.SuccessCallback {
    final PreferencesActivity activity;


    EditProfileSuccessCallback(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.activity.progressDialog.dismiss();

        try {
            // getJSONObject throws when "user" is missing or is not an object; the catch then
            // skips starting FlowActivity and reports the error to Crashlytics.
            this.activity.prefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", response.getJSONObject("user"));

            final Intent intent = new Intent(this.activity, FlowActivity.class);
            intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.SIGNUP_FLOW");
            intent.putExtra("delivery.alsatix.extra:DESTINATION", PreferencesActivity.TAG);
            this.activity.startActivity(intent);
        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, PreferencesActivity.TAG, "editProfile JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
