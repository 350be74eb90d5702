/*
 * Handles a successful verify-mobile response for the VerifyClickListener's fragment. While the
 * fragment is still attached it dismisses the progress dialog, stores the access and refresh
 * tokens, registers the Firebase push token, and stores the verified user and passes it to
 * Crashlytics. It then moves the host activity on by flow: the reset-password flow shows the reset
 * screen, and the signup flow completes signup and finishes the activity.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyMobileCallback implements AuthManager.SuccessCallback {
    final ProgressDialog dialog;
    final VerifyClickListener host;

    VerifyMobileCallback(VerifyClickListener host, ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // If the fragment has no activity or is no longer added, the response is ignored and the
        // dialog is left open.
        if (host.fragment.getActivity() != null && host.fragment.isAdded()) {
            dialog.dismiss();
            if (response.has("auth_tokens")) {
                try {
                    JSONObject authTokens = response.getJSONObject("auth_tokens");
                    // The tokens are stored only as a pair; if either key is missing, neither is
                    // saved and no push token is registered.
                    if (authTokens.has("access_token") && authTokens.has("refresh_token")) {
                        host.fragment.userPrefs.putString("delivery.alsatix.extra:ACCESS_TOKEN",
                                authTokens.getString("access_token"));
                        host.fragment.userPrefs.putString("delivery.alsatix.extra:REFRESH_TOKEN",
                                authTokens.getString("refresh_token"));

                        // The push token is registered only after both auth tokens are stored. A
                        // null result from FirebaseInstanceId.getInstance().getToken() skips registration.
                        String token = FirebaseInstanceId.getInstance().getToken();
                        if (token != null) {
                            NotificationHelper.registerToken(host.fragment.activity.getApplicationContext(), token);
                        }
                    }

                    if (response.has("mobile")
                            && response.getJSONObject("mobile").has("user")) {
                        // response is replaced by the nested mobile.user object, which is what
                        // gets saved and passed to Crashlytics.
                        response = response.getJSONObject("mobile").getJSONObject("user");
                        host.fragment.userPrefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", response);

                        AppUtils.setCrashlyticsUser(response);
                    }
                } catch (JSONException e) {
                    Crashlytics.log(Log.ERROR, FormFragment.TAG, "Verify Mobile JSONException: " + e.getMessage());
                    Crashlytics.logException(e);
                }
            }

            // Any other flow leaves the activity where it is once the dialog is dismissed.
            if (host.fragment.activity.getFlow().equals("delivery.alsatix.extra.RESET_PASSWORD_FLOW")) {
                host.fragment.activity.showResetPassword();
            } else if (host.fragment.activity.getFlow().equals("delivery.alsatix.extra.SIGNUP_FLOW")) {
                host.fragment.activity.completeSignup();
                host.fragment.activity.finish();
            }
        }
    }
}
