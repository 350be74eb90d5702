/*
 * Handles a failed categories request by reading and changing CategoriesActivity's shared fields.
 * The size of the categories list decides whether the suggestions state or the loading panel is
 * switched off, and whether a retry notice appears. The loading flag is cleared at the end. The
 * retry notice's action is a RetryLoadCallback that receives this listener.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;
import com.android.volley.VolleyError;

/**
 * Handler for error callback
 */
class CategoriesFetchErrorListener implements AuthManager.ErrorCallback {
    /**
     * The activity whose categories, adapter, relativeLayout and loading fields this listener
     * reads and writes.
     */
    final CategoriesActivity activity;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    CategoriesFetchErrorListener(CategoriesActivity activity) {
        this.activity = activity;
    }

        /**
         *
         * on error callback
         *
         * @param error Current error
         */
        @Override
        public void onError (VolleyError error,boolean isFreshToken){
            // With categories already listed, only the suggestions state is switched off. With
            // none, the full-screen loading panel is hidden instead.
            if (activity.categories.size() > 0) {
                UiHelper.showSuggestions(activity.adapter, false);
            } else {
                UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
            }
            // The retry notice appears only when nothing is listed, so a failed later load leaves
            // the categories already shown in place.
            if (activity.categories.size() == 0) {
                UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "categories"), new RetryLoadCallback(this));
            }
            // Cleared on every failure, whether or not categories are listed and whatever the
            // error type.
            activity.loading = false;
            // Network failures are not reported to Crashlytics. Every other error is logged with a
            // description and the exception.
            if (!ErrorTypes.isNetworkFailure(error)) {
                Crashlytics.log(Log.ERROR, CategoriesActivity.TAG, "fetchCategories ResponseError: " + AppUtils.describeVolleyError(error));
                Crashlytics.logException(error);
            }
        }

}
