/*
 * Handles a failed defaults request for FlowActivity: it hides the loading panel and shows a retry
 * notice whose button reloads the defaults through FlowDefaultsRetryHandler. It also reports
 * non-network failures to Crashlytics and logs any response body.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Handler for errorResponse
 */
class FlowDefaultsErrorListener implements AuthManager.ErrorCallback {
    final FlowActivity activity;

    FlowDefaultsErrorListener(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error,boolean isFreshToken) {
        // Nothing happens while no BaseActivity is visible, so no notice is drawn over a hidden
        // screen.
        if (BaseActivity.visible && activity != null) {
            UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
            String message = activity.getString(R.string.generic_error);
            // Timeouts and connection failures get the no-internet message; every other error
            // keeps the generic one.
            if (error instanceof TimeoutError || error instanceof NetworkError || error instanceof NoConnectionError) {
                message = activity.getString(R.string.no_internet);
            }
            UiHelper.showRetryNotice(activity, activity.preloaderWrapper, message, new FlowDefaultsRetryHandler(this));
            // Network failures are left out of crash reports.
            if (!ErrorTypes.isNetworkFailure(error)) {
                Crashlytics.log(Log.ERROR, FlowActivity.TAG, "fetchDefaults ResponseError: " + AppUtils.describeVolleyError(error));
                Crashlytics.logException(error);
            }
            // A null error, or a null error.networkResponse, skips this log.
            NetworkResponse response = error != null ? error.networkResponse : null;
            if (response != null) {
                // The body bytes are decoded with the platform default charset.
                Log.e(FlowActivity.TAG, "Err: " + new String(response.data));
            }
        }
    }
}
