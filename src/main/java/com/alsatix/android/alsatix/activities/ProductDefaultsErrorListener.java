/*
 * Error callback for the product defaults request: it hides the loading panel in preloaderWrapper,
 * shows a reload notice whose retry calls loadDefaults with the same productId, and reports
 * non-network errors to Crashlytics.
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

class ProductDefaultsErrorListener implements AuthManager.ErrorCallback {
    final ProductActivity activity;
    /**
     * Kept so the retry can repeat the request for the same product.
     */
    final int productId;

    ProductDefaultsErrorListener(ProductActivity activity, int productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onError(VolleyError error, boolean flag) {
        UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
        UiHelper.showRetryNotice(activity, activity.preloaderWrapper, activity.getString(R.string.error_message_reload, "the product"), new ProductDefaultsErrorRetryListener(this));
        // Network failures only show the notice; any other error is also logged with its
        // description and sent as an exception.
        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, ProductActivity.TAG, "fetchDefaults ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
