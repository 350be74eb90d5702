/*
 * Success callback that hides the loading panel in every case. It then either shows a retry
 * notice, whose ReloadCallback receives this callback, or calls loadProduct with the stored
 * position.
 */
package com.alsatix.android.alsatix.activities;

import app.auth.AuthManager;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;

import org.json.JSONObject;

/**
 * Runs once loadCart's categories are saved: loads the product, or offers a retry when the
 * answer held no categories (CategoriesSuccessListener then hands on null).
 */
class ProductLoadCallback implements AuthManager.SuccessCallback {
    final ProductActivity activity;
    /**
     * Passed on unchanged to loadProduct, and still reachable from the ReloadCallback built on
     * this object.
     */
    final int position;

    ProductLoadCallback(ProductActivity _activity, int _position) {
        activity = _activity; position = _position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);

        if (response == null) {
            UiHelper.showRetryNotice(activity, activity.preloaderWrapper, activity.getString(
                R.string.error_message_reload, "the product"), new ReloadCallback(this)
            );
            return;
        }

        activity.loadProduct(position);
    }
}
