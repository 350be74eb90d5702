/*
 * Handles a failed product page fetch for ProductsFragment. The progress indicator that
 * fetchProducts showed is removed, a retry notice is added when the list is empty, and the scroll
 * listener and the loading and searching flags are reset. That reset lets a later scroll or retry
 * call fetchProducts again. Server-side errors are then reported to Crashlytics; network failures
 * are not.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.UiHelper;

/**
 * Error handler for product fetches. It resets the list state and offers a retry only when no
 * products have loaded yet.
 */
class ProductsFetchErrorCallback implements AuthManager.ErrorCallback {
    final ProductsFragment productsFragment;

    ProductsFetchErrorCallback(ProductsFragment productsFragment) {
        this.productsFragment = productsFragment;
    }

    @Override
    public void onError(VolleyError error, boolean sessionExpired) {
        // All work is skipped once the fragment is detached, because getContext() would return
        // null.
        if (productsFragment.getActivity() != null && productsFragment.isAdded()) {
            // With products on screen, only the adapter's suggestions are turned off. Otherwise,
            // the loading panel over the empty list is hidden.
            if (productsFragment.products.size() > 0) {
                UiHelper.showSuggestions(productsFragment.adapter, false);
            } else {
                UiHelper.toggleLoadingPanel(productsFragment.getContext(), productsFragment.relativeLayout, false);
            }
            // A failure on a later page leaves the loaded products visible without a notice; the
            // next scroll triggers another fetch.
            if (productsFragment.products.size() == 0) {
                // The message is R.string.error_message_reload with "products" as its argument.
                // ErrorRetryListener receives this callback, through which it can reach the
                // fragment.
                UiHelper.showRetryNotice(productsFragment.getContext(), productsFragment.relativeLayout,
                        productsFragment.getContext().getString(R.string.error_message_reload, "products"),
                        new ErrorRetryListener(this));
            }

            // The scroll listener and the loading and searching flags are reset on every error,
            // whichever branch ran above.
            productsFragment.scrollListener.reset();
            // Clearing loading is what lets fetchProducts pass its guard again; without it, the
            // list would never request another page.
            productsFragment.loading = false;
            productsFragment.searching = false;

            // Network failures carry no server detail, so only other errors are logged with their
            // description and exception.
            if (!ErrorTypes.isNetworkFailure(error)) {
                Crashlytics.log(Log.ERROR, ProductsFragment.TAG,
                        "fetchProducts ResponseError: " + AppUtils.describeVolleyError(error));
                Crashlytics.logException(error);
            }
        }
    }
}
