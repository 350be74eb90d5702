/*
 * Handles a successful user refresh for OrderActivity. It first updates the discount view, passing
 * the flag given at construction, then stores the response's "user" object in prefs, sets it as
 * the Crashlytics user and recomputes the totals. A JSON error is logged to Crashlytics, and
 * userLoaded is reset to false in every case.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.AppUtils;

class UserRefreshCallback implements AuthManager.SuccessCallback {
    final OrderActivity activity;
    final boolean flag;

    UserRefreshCallback(OrderActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // Runs before any parsing, so the discount view changes even when the response has no
        // valid user object.
        activity.updateDiscountView(false, flag, true);
        try {
            JSONObject account = json.getJSONObject("user");
            activity.prefs.putJsonObject("delivery.alsatix.extra:AUTH_USER", account);
            AppUtils.setCrashlyticsUser(account);
            activity.updateTotals();
        } catch (JSONException e) {
            // On a JSON error the remaining steps of the try are skipped.
            Crashlytics.log(Log.ERROR, OrderActivity.TAG, "refreshUser JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
        // Outside the try, so the flag is reset whether or not parsing succeeded.
        activity.userLoaded = false;
    }
}
