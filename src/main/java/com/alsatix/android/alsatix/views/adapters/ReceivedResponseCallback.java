/*
 * Handles a successful delivered update. It dismisses the progress dialog, and if the response is
 * for this row's order, it stores the returned status and redraws the row's status and actions.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

class ReceivedResponseCallback implements AuthManager.SuccessCallback {
    final OrderActionListener actionListener;
    final ProgressDialog dialog;

    ReceivedResponseCallback(OrderActionListener actionListener, ProgressDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();
        if (actionListener.holder != null) {
            try {
                JSONObject jsonObject = response.getJSONObject("order");

                // The id check keeps a response for another order from changing this row; for
                // example, if the holder's order count is 42 and the response id is 43, nothing
                // changes. The status is saved through setCouponCode, which the polling code also
                // reads as the status.
                if (jsonObject.getInt("id") == actionListener.holder.order.getCount()) {
                    actionListener.holder.order.setCouponCode(jsonObject.getString("status"));
                    actionListener.holder.updateStatus();
                    actionListener.holder.updateActions(true);
                }
            } catch (JSONException e) {
                Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order received JSONException: " + e.getMessage());
                Crashlytics.logException(e);
            }
        }
    }
}
