/*
 * Handles the log-in response. The access and refresh tokens and the user JSON are saved to
 * userPrefs, the user is set on Crashlytics, and any Firebase push token is registered. The
 * activity then continues with onFragmentReady. A response missing any expected key is logged and
 * shown through the form's request error, which ends the log-in.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.delivery.AppUtils;
import app.delivery.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A successful log-in: the tokens and the user are stored, the push token is registered and the
 * flow goes on to its destination.
 */
class LoginSuccessListener implements Response.Listener<JSONObject> {
    final LoginClickListener host;
    final ProgressDialog dialog;

    LoginSuccessListener(LoginClickListener host, ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is dismissed before the attachment check, so it never stays on screen when
        // the fragment has gone.
        dialog.dismiss();
        FormFragment fragment = host.fragment;
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        try {
            // A missing key throws here and jumps to the catch. Values written before that point
            // stay in userPrefs.
            JSONObject authTokens = response.getJSONObject("auth_tokens");
            fragment.userPrefs.putString("delivery.alsatix.extra:ACCESS_TOKEN", authTokens.getString("access_token"));
            fragment.userPrefs.putString("delivery.alsatix.extra:REFRESH_TOKEN", authTokens.getString("refresh_token"));
            JSONObject user = response.getJSONObject("user");
            fragment.userPrefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", user);
            AppUtils.setCrashlyticsUser(user);
        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, FormFragment.TAG, "Login JSONException: " + e.getMessage());
            Crashlytics.logException(e);
            // The error is shown with the form's button and input area, and the JSONException is
            // wrapped as a VolleyError for showRequestError.
            fragment.showRequestError(host.button, new LinearLayout[]{host.formInputs}, new VolleyError(e));
            return;
        }

        // The token can be null before Firebase has produced one, and registration is then skipped
        // on this log-in.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            NotificationHelper.registerToken(fragment.activity.getApplicationContext(), token);
        }
        // Called only after the tokens and the user are stored, so the next screen can read them.
        fragment.activity.onFragmentReady();
    }
}
