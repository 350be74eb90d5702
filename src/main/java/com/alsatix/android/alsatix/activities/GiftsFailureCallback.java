/*
 * Error callback for fetchGifts. When gifts are already listed it calls UiHelper.showSuggestions
 * on the adapter with false and keeps the list; when none are, it hides the loading panel and
 * shows a retry notice. It always clears fetching, and it sends only errors that are not network
 * failures to Crashlytics.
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

class GiftsFailureCallback implements AuthManager.ErrorCallback {
    final GiftingActivity activity;

    GiftsFailureCallback(GiftingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error, boolean redirectToLogin) {
        if (this.activity.items.size() > 0) {
            UiHelper.showSuggestions(this.activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(this.activity, this.activity.relativeLayout, false);
        }

        // items does not change between the two checks, so this matches the else branch above: an
        // error while gifts are already shown leaves them in place with no notice.
        if (this.activity.items.size() == 0) {
            UiHelper.showRetryNotice(this.activity, this.activity.relativeLayout, this.activity.getString(R.string.error_message_reload, "gifts"), new GiftsFailureRetryCallback(this));
        }
        this.activity.fetching = false;

        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, GiftingActivity.TAG, "fetchGifts ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }

}
