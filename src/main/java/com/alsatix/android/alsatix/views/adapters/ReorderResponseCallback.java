/*
 * Handles a successful reorder response after dismissing the progress dialog. When reorder is
 * true, the available products are added to the cart, either at once or after the user says yes to
 * the server's message. When reorder is false, the server's message is shown if there is one. Any
 * exception, such as a missing reorder key, is logged to Crashlytics and the user sees nothing.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;

import org.json.JSONArray;
import org.json.JSONObject;

class ReorderResponseCallback implements AuthManager.SuccessCallback {
    final OrderActionListener actionListener;
    final ProgressDialog dialog;

    ReorderResponseCallback(OrderActionListener actionListener, ProgressDialog dialog) {
        this.actionListener = actionListener;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();

        try {
            // There are four cases. If reorder is true and a message is present, the user is asked
            // before anything is added. If reorder is true with no message, the products are added
            // directly. If reorder is false with a message, the message is shown. If reorder is
            // false with no message, nothing happens.
            if (response.getBoolean("reorder")) {
                JSONArray availableProducts = response.getJSONArray("available_products");

                if (response.has("message")) {
                    // Ask user to add to cart
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.setTitle(actionListener.context.getString(R.string.thanks));
                    builder.setCancelable(true);
                    builder.setMessage(response.getString("message"));
                    builder.setButtons(new String[]{actionListener.context.getString(R.string.no), actionListener.context.getString(R.string.yes)});
                    final CustomDialog confirm = builder.create((BaseActivity) actionListener.context);
                    confirm.getButtonGroup().getButton(0).setOnClickListener(new ReorderPromptDismissListener(this, confirm));
                    // The yes button is at index 1, following the no and yes label order. It
                    // carries the product array so that the confirm listener can add it later.
                    confirm.getButtonGroup().getButton(1).setOnClickListener(new ReorderConfirmListener(this, confirm, availableProducts));
                    confirm.show();
                } else {
                    // Add to cart
                    actionListener.holder.addCartItems(availableProducts);
                }
            } else {
                if (response.has("message")) {
                    // Show message
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.setTitle(actionListener.context.getString(R.string.thanks));
                    builder.setCancelable(true);
                    builder.setMessage(response.getString("message"));
                    builder.setButtons(new String[]{actionListener.context.getString(R.string.okay)});
                    // This dialog only shows the message; its single button just closes it.
                    final CustomDialog message = builder.create((BaseActivity) actionListener.context);
                    message.getButtonGroup().getButton(0).setOnClickListener(new ReorderAcknowledgeListener(this, message));
                    message.show();
                }
            }
        } catch (Exception e) {
            // Log the error to Crashlytics
            Crashlytics.log(Log.ERROR, CollectionRVAdapter.TAG, "Order reorder: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
