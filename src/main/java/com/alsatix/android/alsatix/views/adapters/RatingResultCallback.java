/*
 * Takes the server's rating response, stores it on the order row's order, shows a thank-you
 * dialog, and refreshes the row's actions. The rating is copied into a Discount object field by
 * field. If any expected key is missing, nothing is stored or shown and the JSONException is sent
 * to Crashlytics.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.RatingDialog;

import app.order.model.Discount;

import org.json.JSONException;
import org.json.JSONObject;

class RatingResultCallback implements RatingDialog.ResultListener {
    final OrderActionListener actionListener;

    RatingResultCallback(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onResult(JSONObject response) {
        try {
            JSONObject jsonObject = response.getJSONObject("rating");
            Discount rating = new Discount();

            // The fields are mapped as they stand: id to percent, rate to amount, created_at to
            // label, and updated_at to description.
            rating.setPercent(jsonObject.getInt("id"));
            rating.setAmount(jsonObject.getDouble("rate"));
            rating.setLabel(jsonObject.getString("created_at"));
            rating.setDescription(jsonObject.getString("updated_at"));

            // Set the order's rating record
            actionListener.holder.order.setDiscount(rating);

            // Show success message
            CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(actionListener.context.getString(R.string.thanks));
            builder.setCancelable(true);
            builder.setMessage(actionListener.context.getString(R.string.thanks_rate));
            builder.setButtons(new String[]{actionListener.context.getString(R.string.okay)});

            CustomDialog ratingSuccess = builder.create((BaseActivity) actionListener.context);
            ratingSuccess.getButtonGroup().getButton(0).setOnClickListener(new RatingDismissListener(this, ratingSuccess));
            ratingSuccess.show();

            // Update the order's action list
            actionListener.holder.refreshActions();
        } catch (JSONException e) {
            // A parse failure leaves the order and its actions as they were. The user sees no
            // message, only the rating dialog closing.
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Rate Error JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
