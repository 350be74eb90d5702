/*
 * Success callback for the product defaults request: it saves the response as settings through
 * AppUtils, then moves on to loadCart for the same product. If saving throws JSONException, it
 * shows a reload notice and reports the error instead.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;

class ProductDefaultsSuccessListener implements AuthManager.SuccessCallback {
    final ProductActivity activity;
    final int productId;

    ProductDefaultsSuccessListener(ProductActivity activity, int productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The panel is hidden before parsing, so both the success and the retry path start from a
        // cleared preloaderWrapper.
        UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
        try {
            AppUtils.saveSettings(activity, response);
            // loadCart runs only after saveSettings returns without throwing, so the cart step
            // never starts after a failed save.
            activity.loadCart(this.productId);
        } catch (JSONException e) {
            UiHelper.showRetryNotice(activity, activity.preloaderWrapper, activity.getString(R.string.error_message_reload, "the product"), new ProductDefaultsRetryListener(this));
            Crashlytics.log(Log.ERROR, ProductActivity.TAG, "fetchDefaults JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
