/*
 * Error callback for the notifications request: it removes whichever progress indicator was
 * showing, offers a retry notice when no notifications are listed, resets paging state and reports
 * non-network errors to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;

class NotificationsErrorListener implements AuthManager.ErrorCallback {
    final NotificationsActivity activity;

    NotificationsErrorListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(com.android.volley.VolleyError error, boolean flag) {
        // Matches the success listener: with a list on screen the progress is cleared through the
        // adapter, otherwise through the loading panel over relativeLayout.
        if (activity.notifications.size() > 0) {
            UiHelper.showSuggestions(activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        }

        if (activity.notifications.size() == 0) {
            UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "notifications"), new NotificationsErrorRetryListener(this));
        }

        // The scroll listener is reset and loading cleared on every error, whether or not a notice
        // was shown.
        activity.scrollListener.reset();
        activity.loading = false;
        // Network failures are not reported; any other error is logged with its description and
        // then sent as an exception.
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, NotificationsActivity.TAG, "fetchNotifications ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
