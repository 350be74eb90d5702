package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;
import b.a.b.l;
import b.a.b.m;
import b.a.b.n;
import b.a.b.x;
import b.a.b.y;

/**
 * Handler for errorResponse
 */
class FlowDefaultsErrorListener implements AuthManager.ErrorCallback {
    final FlowActivity activity;

    FlowDefaultsErrorListener(FlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(y error,boolean isFreshToken) {
        // Errors are ignored unless BaseActivity.visible is set. Unlike the success handler, this
        // one does not skip a finishing activity.
        if (BaseActivity.visible && activity != null) {
            UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
            String message = activity.getString(R.string.generic_error);
            // These three error types get the no-internet message. Every other type keeps the
            // generic one.
            if (error instanceof x || error instanceof n || error instanceof l) {
                message = activity.getString(R.string.no_internet);
            }
            UiHelper.showRetryNotice(activity, activity.preloaderWrapper, message, new FlowDefaultsRetryHandler(this));
            if (!ErrorTypes.isNetworkFailure(error)) {
                Crashlytics.log(Log.ERROR, FlowActivity.TAG, "fetchDefaults ResponseError: " + AppUtils.describeVolleyError(error));
                Crashlytics.logException(error);
            }
            // A null error, or a null error.a, skips this log.
            m response = error != null ? error.a : null;
            if (response != null) {
                Log.e(FlowActivity.TAG, "Err: " + new String(response.b));
            }
        }
    }
}
