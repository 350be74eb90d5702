/*
 * Handles a failed orders request for OrdersActivity. It hides the loader that matches the list
 * state and offers a retry only when no orders are loaded. It then resets the scroll listener,
 * clears loading and reports non-network failures to Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;

/**
 * Error listener
 */
class OrdersErrorListener implements AuthManager.ErrorCallback {
    final OrdersActivity activity;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    OrdersErrorListener(OrdersActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when fetching orders fails
     *
     * @param error Current error
     */
    @Override
    public void onError(VolleyError error,boolean isFreshToken) {
        // Later pages hide the adapter's loader via showSuggestions; the first page hides the
        // full-screen panel.
        if (activity.orders.size() > 0) {
            UiHelper.showSuggestions(activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        }
        // With earlier pages on screen, no notice is shown and the loaded list is kept.
        if (activity.orders.size() == 0) {
            UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "orders"), new OrdersFetchRetryHandler(this));
        }
        // The scroll listener is reset and loading cleared whether or not a notice was shown.
        activity.scrollListener.reset();
        activity.loading = false;
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, OrdersActivity.TAG, "fetchOrders ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
