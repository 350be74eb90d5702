/*
 * Handles one page of notifications: it hides the progress indicator, parses the data array into
 * Customer objects, appends them to the activity's notifications list and updates paging. An empty
 * page shows a retry notice only when nothing is listed yet. A JSONException does the same with a
 * reload message and is reported to Crashlytics. The page, allPagesLoaded, loading and
 * notifications fields belong to the activity and are changed here; loading is cleared after both
 * the normal and the JSONException path.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.order.model.Customer;
import app.auth.AuthManager;
import app.delivery.UiHelper;

class NotificationsSuccessListener implements AuthManager.SuccessCallback {
    final NotificationsActivity activity;

    NotificationsSuccessListener(NotificationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (activity.notifications.size() > 0) {
            UiHelper.showSuggestions(activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        }

        try {
            JSONArray data = jsonObject.getJSONArray("data");
            // An empty array leaves page and allPagesLoaded as they were, so it does not mark the
            // end of paging.
            if (data.length() == 0) {
                if (activity.notifications.size() == 0) {
                    UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_empty, "notifications"), new EmptyNotificationsRetryListener(this));
                }
            } else {
                ArrayList<Customer> parsed = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // A missing key throws and ends the loop. The page is added only once every
                    // item is read, so a failed page leaves the list as it was.
                    JSONObject Obj = (JSONObject) data.get(i);
                    Customer customer = new Customer();

                    // Each JSON key goes into the Customer setter on the same row as it stands;
                    // every key is required, since getInt and getString throw when it is absent.
                    customer.setRank(Obj.getInt("id"));
                    customer.setStreet(Obj.getString("ticker"));
                    customer.setCity(Obj.getString("title"));
                    customer.setZipCode(Obj.getString("message"));
                    customer.setPhone(Obj.getString("summary"));
                    customer.setCountry(Obj.getString("image"));
                    customer.setRegion(Obj.getString("image_type"));
                    customer.setAddressLine1(Obj.getString("context"));
                    customer.setAddressLine2(Obj.getString("context_extra"));
                    customer.setEmail(Obj.getString("alert"));
                    customer.setNickname(Obj.getString("style"));
                    customer.setState(Obj.getString("created_at"));
                    customer.setLandmark(Obj.getString("updated_at"));

                    parsed.add(customer);
                }

                // total is read before addAll, so a response without it adds nothing. Example:
                // with total 45 and pages of 20, two pages give 40 and page advances; a third page
                // of 5 makes 45 and sets allPagesLoaded.
                int total = jsonObject.getInt("total");
                activity.notifications.addAll(parsed);

                if (activity.notifications.size() >= total) {
                    activity.allPagesLoaded = true;
                } else {
                    activity.page++;
                }

                // The whole list is refreshed, since the inserted range is not passed to the
                // adapter.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(NotificationsActivity.TAG, e.getMessage());
            // The reload notice appears only when the list is empty; with notifications already
            // listed the failure is only logged.
            if (activity.notifications.size() == 0) {
                UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "notifications"), new ErrorNotificationsRetryListener(this));
            }

            Crashlytics.log(Log.ERROR, NotificationsActivity.TAG, "fetchNotifications JSONException");
            Crashlytics.logException(e);
        }

        // Cleared after both the parsed and the failed case, so the flag does not stay set after
        // this response.
        activity.loading = false;
    }
}
