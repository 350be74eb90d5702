/*
 * Handles the yes button of the reorder prompt. It closes the dialog, then adds the products the
 * server listed as available to the cart through the order row's holder.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

import org.json.JSONArray;

class ReorderConfirmListener implements View.OnClickListener {
    final ReorderResponseCallback callback;
    final CustomDialog dialog;
    final JSONArray availableProducts;

    ReorderConfirmListener(ReorderResponseCallback callback, CustomDialog dialog, JSONArray availableProducts) {
        this.callback = callback;
        this.dialog = dialog;
        this.availableProducts = availableProducts;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.actionListener.holder.addCartItems(availableProducts);
    }
}
