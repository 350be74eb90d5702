/*
 * Stores the user object from a successful response under the auth-user key in the fragment's
 * preferences and makes it the crash-report user. A response without a user object is only
 * reported.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user that the server sent back as the signed-in user.
 */
class SaveUserSuccessListener implements AuthManager.SuccessCallback {
    final FormFragment fragment;

    SaveUserSuccessListener(FormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // getJSONObject throws when user is missing or not an object, so neither the stored
            // user nor the Crashlytics user changes.
            JSONObject user = response.getJSONObject("user");
            fragment.userPrefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", user);
            AppUtils.setCrashlyticsUser(user);
        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, FormFragment.TAG, "User JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
