/*
 * Handles the action buttons of an order row, choosing what to do from the clicked view's tag. The
 * rate tag opens a rating dialog whose result goes to RatingResultCallback. The reorder tag posts
 * to the order's again endpoint, and the received tag puts a delivered status on the order; both
 * show a progress dialog and pass it to their success and error callbacks, which dismiss it. The
 * context must be a BaseActivity, since every branch casts it.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.content.Context;
import android.view.View;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.dialogs.RatingDialog;
import com.android.volley.Request;

import app.auth.AuthManager;
import app.delivery.PreferenceStore;

import java.util.HashMap;

class OrderActionListener implements View.OnClickListener {
    final CollectionRVAdapter.OrderViewHolder holder;
    final Context context;

    OrderActionListener(CollectionRVAdapter.OrderViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag is compared with localized string resources, so the tags set on the buttons must
        // use these same strings. A tag that matches none of the three does nothing.
        if (v.getTag().equals(context.getString(R.string.rate))) {
            new RatingDialog((BaseActivity) context, holder.order, new RatingResultCallback(this)).show();
        } else if (v.getTag().equals(context.getString(R.string.reorder))) {
            final ProgressDialog reorder_dialog = new ProgressDialog((BaseActivity) context);
            reorder_dialog.setMessageResId(R.string.working);
            reorder_dialog.show();

            HashMap<String, String> params = new HashMap<>();
            // The stored country code is the only parameter sent with the reorder request.
            params.put("country_code", PreferenceStore.getInstance(context).getString("delivery.alsatix.extra:COUNTRY_CODE"));

            // The order number from getCount is put in the path; for example, order 42 posts to
            // order/42/again.
            String endpoint = "https://api.backend.example/order/" + holder.order.getCount() + "/again";

            // Creating the AuthManager starts the request. The session id comes from the hosting
            // activity.
            new AuthManager(
                    context,
                    "delivery.alsatix.extra:STRICT_USER",
                    Request.Method.POST,
                    endpoint,
                    params,
                    new ReorderResponseCallback(this, reorder_dialog),
                    new ReorderErrorCallback(this, reorder_dialog, v),
                    ((BaseActivity) context).getSessionId()
            );
        } else if (v.getTag().equals(context.getString(R.string.received))) {
            // The progress dialog goes to both callbacks, and either one dismisses it.
            final ProgressDialog received_dialog = new ProgressDialog((BaseActivity) context);
            received_dialog.setMessageResId(R.string.saving);
            received_dialog.show();

            final HashMap<String, String> params = new HashMap<>();
            params.put("status", "delivered");

            final String endpoint = "https://api.backend.example/order/" + holder.order.getCount();

            // Unlike the reorder branch, this request is built with the holder's viewContext
            // instead of the listener's context.
            new AuthManager(
                    holder.viewContext,
                    "delivery.alsatix.extra:STRICT_USER",
                    Request.Method.PUT,
                    endpoint,
                    params,
                    new ReceivedResponseCallback(this, received_dialog),
                    new ReceivedErrorCallback(this, received_dialog),
                    ((BaseActivity) context).getSessionId()
            );
        }
    }
}
