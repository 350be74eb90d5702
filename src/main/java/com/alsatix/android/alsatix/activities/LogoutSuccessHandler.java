/*
 * Handles a successful logout by clearing stored auth data and restarting FlowActivity on the
 * welcome flow, finishing the current activity.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;

import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import org.json.JSONObject;

import app.auth.AuthManager;

/**
 * Handler for success
 */
class LogoutSuccessHandler implements AuthManager.SuccessCallback {
    final BaseActivity activity;
    final ProgressDialog dialog;

    /**
     * Constructor
     *
     * @param activity Current activity
     * @param progress Progress dialog
     */
    LogoutSuccessHandler(BaseActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.dialog = progress;
    }

    /**
     * Callback when of response logout
     *
     * @param response Current response
     */
    @Override
    public void onSuccess(JSONObject response) {
        if (activity != null) {
            dialog.dismiss();
            // Auth data is cleared before the new FlowActivity starts.
            activity.prefs.clearAuthData();
            // When the current screen is itself a FlowActivity, surfaceDestroyed is called with
            // null before it is replaced.
            if (activity instanceof FlowActivity) {
                ((FlowActivity) activity).surfaceDestroyed(null);
            }
            Intent intent = new Intent(activity, FlowActivity.class);
            // CLEAR_TOP removes activities above an existing FlowActivity in the task, so back
            // navigation does not return to screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("delivery.alsatix.extra.FLOW", "delivery.alsatix.extra.WELCOME_FLOW");
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
