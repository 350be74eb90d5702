/*
 * Closes the message dialog shown when a reorder is not possible. No cart items are added.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class ReorderAcknowledgeListener implements View.OnClickListener {
    final ReorderResponseCallback callback;
    final CustomDialog dialog;

    ReorderAcknowledgeListener(ReorderResponseCallback callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
