/*
 * Handles the categories response for GiftingActivity. A non-empty list is saved to the database
 * and gift fetching starts. An empty or unparsable response instead shows a retry notice whose
 * handler calls fetchGifts.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.delivery.AlsatixDatabase;
import app.delivery.UiHelper;

/**
 * Fetch categories handler
 */
class GiftingCategoriesFetchHandler implements AuthManager.SuccessCallback {
    final GiftingActivity activity;
    final AlsatixDatabase database;

    /**
     * Constructor
     *
     * @param activity         Current activity
     * @param database         Store the fetched categories are saved to
     */
    GiftingCategoriesFetchHandler(GiftingActivity activity,AlsatixDatabase database) {
        this.activity = activity;
        this.database = database;
    }

    /**
     * Callback when response comes back
     *
     * @param response Current response
     */
    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A missing or non-array categories key throws and goes to the catch block.
            JSONArray categories = response.getJSONArray("categories");
            if (categories.length() != 0) {
                database.saveCategories(categories);
                // fetching is cleared before fetchGifts is called, and the return skips the final
                // reset below.
                activity.fetching = false;
                activity.fetchGifts();
                return;
            } else {
                // An empty array hides the loading panel before showing the notice.
                UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
                UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "gifts"), new GiftingCategoriesRetryHandler(this));
            }
        } catch (JSONException e) {
            UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "gifts"), new GiftingCategoriesReloadHandler(this));
            Crashlytics.log(Log.ERROR, GiftingActivity.TAG, "fetchCategoriesInGifts Response JSONException");
            Crashlytics.logException(e);
        }
        // Reached after the empty-list and exception paths, so fetching is cleared there as well.
        activity.fetching = false;
    }
}
