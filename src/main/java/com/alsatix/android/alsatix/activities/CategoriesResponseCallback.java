/*
 * Processes the categories response for CategoriesActivity. It hides the indicator that fits the
 * current list state, then saves non-empty results to the cache and appends them to the shown
 * list. When nothing usable arrives and the list is still empty, it shows a retry notice instead.
 * The activity's loading flag is cleared at the end on every path, parse failures included.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import app.auth.AuthManager;
import app.delivery.UiHelper;
import app.order.model.Category;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CategoriesResponseCallback implements AuthManager.SuccessCallback {
    final CategoriesActivity activity;

    CategoriesResponseCallback(CategoriesActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Which indicator is hidden depends on whether categories are already on screen.
        if (activity.categories.size() > 0) {
            UiHelper.showSuggestions(activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        }

        try {
            final JSONArray data = response.getJSONArray("categories");
            if (data.length() == 0) {
                if (activity.categories.size() == 0) {
                    UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(
                        R.string.error_message_reload, "categories"), new CategoriesEmptyRetryCallback(this)
                    );
                }
            } else {
                // Results are appended, not swapped in, so entries already shown stay in place.
                // The refresh preference is cleared only after a non-empty save.
                final ArrayList<Category> categories = activity.cache.saveCategories(data);
                for (int i = 0; i < categories.size(); i++) activity.categories.add(categories.get(i));

                activity.adapter.notifyDataSetChanged();
                activity.prefs.putBoolean("delivery.alsatix.extra:REFRESH_CATEGORIES", false);
            }

        } catch (JSONException e) {
            // Like the empty case, the retry notice appears only when nothing is shown yet; a
            // filled list is left as it is.
            if (activity.categories.size() == 0) {
                UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(
                    R.string.error_message_reload, "categories"), new CategoriesErrorRetryCallback(this)
                );
            }
            Crashlytics.log(Log.ERROR, CategoriesActivity.TAG, "fetchCategories Response JSONException");
            Crashlytics.logException(e);
        }

        activity.loading = false;
    }
}
