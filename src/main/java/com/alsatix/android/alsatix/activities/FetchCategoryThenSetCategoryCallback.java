/*
 * Error handler for ProductsActivity's category fetch. It hides the products loading panel and
 * shows a retry notice whose action reloads the same category. Any error that is not a network
 * failure is then reported to Crashlytics. The category id is kept so that
 * RetryFetchCategoryCallback can repeat the request.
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

class FetchCategoryThenSetCategoryCallback implements AuthManager.ErrorCallback {
    final ProductsActivity activity;
    final int categoryId;

    FetchCategoryThenSetCategoryCallback(ProductsActivity _activity, int _categoryId) {
        activity = _activity; categoryId = _categoryId;
    }

    @Override
    public void onError(VolleyError error, boolean forRefresh) {
        UiHelper.toggleLoadingPanel(activity, activity.productsLayout, false);
        UiHelper.showRetryNotice(activity, activity.productsLayout, activity.getString(
            R.string.error_message_reload, "the category"), new RetryFetchCategoryCallback(this)
        );

        // Network failures still get the retry notice but are not logged.
        if (!ErrorTypes.isNetworkFailure(error)) {
            final String msg = AppUtils.describeVolleyError(error);
            Crashlytics.log(Log.ERROR, ProductsActivity.TAG, "fetchCategoriesThenSetCategory ResponseError: " + msg);
            Crashlytics.logException(error);
        }
    }
}
