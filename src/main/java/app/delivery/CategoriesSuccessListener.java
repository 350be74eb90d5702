/*
 * Handles a successful categories response by storing its "categories" array through
 * AlsatixDatabase.saveCategories, then passing the response on to the wrapped callback.
 */
package app.delivery;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.activities.BaseActivity;

import app.auth.AuthManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CategoriesSuccessListener implements AuthManager.SuccessCallback {
        final BaseActivity activity;
        final AuthManager.SuccessCallback callback;

        CategoriesSuccessListener(BaseActivity activity, AuthManager.SuccessCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject data) {
            try {
                JSONArray categoriesJson = data.getJSONArray("categories");
                AlsatixDatabase.getInstance(activity).saveCategories(categoriesJson);
            } catch (JSONException e) {
                Crashlytics.log(Log.ERROR, AppUtils.TAG, "populateCategories Response JSONException");
                Crashlytics.logException(e);
                // On a missing array or a bad entry, the wrapped callback receives null instead of
                // the response. Categories saved before the failing entry stay in the table.
                data = null;
            }
            callback.onSuccess(data);
        }
    }
