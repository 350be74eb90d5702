/*
 * Handles the result of an order status poll and keeps polling while the order is still open. If
 * the status changed, it saves the status and redraws the row, then queues the next poll five
 * seconds later.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;

class RefreshResponseCallback implements AuthManager.SuccessCallback {
    final CollectionRVAdapter.OrderViewHolder holder;

    RefreshResponseCallback(CollectionRVAdapter.OrderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (holder != null) {
            try {
                JSONObject jsonObject = response.getJSONObject("order");

                if (jsonObject.getInt("id") == holder.order.getCount()) {
                    // The row is redrawn only when the status really changed, so an unchanged poll
                    // does not redraw it.
                    if (!jsonObject.getString("status").equals(holder.order.getCouponCode())) {
                        holder.order.setCouponCode(jsonObject.getString("status"));
                        holder.updateStatus();
                        holder.refreshActions();
                    }

                    // Polling stops once the status is cancelled or delivered, since neither
                    // status changes after that.
                    if (!holder.order.getCouponCode().equals("cancelled") && !holder.order.getCouponCode().equals("delivered")) {
                        // Clearing the handler first keeps only one poll queued at a time.
                        holder.handler.removeCallbacksAndMessages(null);
                        holder.handler.postDelayed(new RefreshRunnable(this), 5000);
                    }
                }
            } catch (JSONException e) {
                Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order refresh JSONException: " + e.getMessage());
                Crashlytics.logException(e);
            }
        }
    }
}
