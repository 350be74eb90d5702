/*
 * Handles a failed product request on ProductActivity's preloader area: the loading panel is
 * hidden and a retry notice takes its place. The notice's message is chosen from the HTTP status.
 * refreshPid stays readable to the RefreshCallback, which receives this listener.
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

/**
 * Handles a failed product fetch. It hides the loading panel and shows a retry notice whose action
 * is a RefreshCallback built from this object. refreshPid holds the product id this callback was
 * made for.
 */
class ProductFetchErrorListener implements AuthManager.ErrorCallback {
    final ProductActivity productActivity;
    final int refreshPid;

    ProductFetchErrorListener(ProductActivity productActivity, int productId) {
        this.productActivity = productActivity;
        refreshPid = productId;
    }

    @Override
    public void onError(VolleyError error, boolean didRetry) {
        UiHelper.toggleLoadingPanel(productActivity, productActivity.preloaderWrapper, false);
        // a 404 means there is nothing to show, anything else can be retried
        int retryNoticeResId = (error.networkResponse != null && error.networkResponse.statusCode == 404) ? R.string.error_message_empty : R.string.error_message_reload;
        String message = productActivity.getString(retryNoticeResId, "the product");
        UiHelper.showRetryNotice(productActivity, productActivity.preloaderWrapper, message, new RefreshCallback(this));
        // Network failures only get the retry notice. Other errors are also logged and recorded in
        // Crashlytics.
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, ProductActivity.TAG, "fetchProducts ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
