/*
 * Handles a successful defaults request for FlowActivity by saving the settings and continuing the
 * flow. If the response cannot be parsed, it offers a retry that reloads the defaults.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.alsatix.android.alsatix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;

/**
 * handler for successResponse
 */
class FlowDefaultsHandler implements AuthManager.SuccessCallback {
    final FlowActivity activity;

    FlowDefaultsHandler(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // isFinishing is also checked, so a closing activity does not continue the flow.
        if (BaseActivity.visible && activity != null && !activity.isFinishing()) {
            UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
            try {
                AppUtils.saveSettings(activity, response);
                // Runs only after saveSettings returns, so a JSONException from saving skips it.
                activity.continueFlow();
            } catch (JSONException e) {
                Log.e(FlowActivity.TAG, "Save Defaults JSONException: " + e.getMessage());
                UiHelper.showRetryNotice(activity, activity.preloaderWrapper, activity.getString(R.string.generic_error), new FlowRetryHandler(this));
            }
        }
    }
}
