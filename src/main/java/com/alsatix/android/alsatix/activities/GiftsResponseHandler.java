/*
 * Success callback for fetchGifts that appends each entry of the response's "gifts" array, parsed
 * by AppUtils.parseProductListing, to the activity's items and then notifies the adapter. It first
 * ends the loading state, using the suggestion toggle when items already exist and the loading
 * panel otherwise. A retry notice appears only when items is still empty, after either an empty
 * array or a JSON error, and fetching is cleared once the try finishes normally or through its
 * catch.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;

class GiftsResponseHandler implements AuthManager.SuccessCallback {
    final GiftingActivity activity;


    GiftsResponseHandler(GiftingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Checked before anything is added, so on a first load with no items the loading panel is
        // the one that gets hidden.
        if (this.activity.items.size() > 0) {
            UiHelper.showSuggestions(this.activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(this.activity, this.activity.relativeLayout, false);
        }

        try {
            JSONArray list = response.getJSONArray("gifts");

            if (list.length() == 0) {
                if (this.activity.items.size() == 0) {
                    UiHelper.showRetryNotice(this.activity, this.activity.relativeLayout, this.activity.getString(R.string.error_message_reload, "gifts"), new GiftsEmptyRetryCallback(this));
                }
            } else {
                JSONObject item;
                // If an element fails partway, the entries before it stay in items but
                // notifyDataSetChanged is skipped. For example, with three gifts where the third
                // is malformed, two are added, the adapter is not notified, and no notice appears
                // because items is no longer empty.
                for (int i = 0; i < list.length(); i++) {
                    item = list.getJSONObject(i);

                    // add to the results
                    this.activity.items.add(AppUtils.parseProductListing(item));
                }

                // notify
                this.activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            if (this.activity.items.size() == 0) {
                UiHelper.showRetryNotice(this.activity, this.activity.relativeLayout, this.activity.getString(R.string.error_message_reload, "gifts"), new GiftsParseErrorRetryCallback(this));
            }

            Crashlytics.log(Log.ERROR, GiftingActivity.TAG, "fetchGifts Response JSONException");
            Crashlytics.logException(e);
        }

        this.activity.fetching = false;
    }
}
