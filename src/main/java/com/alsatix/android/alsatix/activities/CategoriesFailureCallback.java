/*
 * Error callback for a GiftingActivity request: it hides the loading panel, shows a retry notice
 * whose retry runs fetchGifts through CategoriesRetryCallback, clears the activity's fetching
 * flag, and sends to Crashlytics only errors that ErrorTypes does not class as network failures.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;
import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

class CategoriesFailureCallback implements AuthManager.ErrorCallback {
    final GiftingActivity activity;


    CategoriesFailureCallback(GiftingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error, boolean redirectToLogin) {
        UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "gifts"), new CategoriesRetryCallback(this));
        // Cleared after the notice is shown so the activity no longer records a request in
        // progress; redirectToLogin is not read.
        activity.fetching = false;

        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, GiftingActivity.TAG, "fetchCategories ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }

}
