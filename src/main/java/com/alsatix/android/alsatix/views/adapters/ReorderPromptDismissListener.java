/*
 * Handles the no button of the reorder prompt by closing the dialog. The available products are
 * not added to the cart.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class ReorderPromptDismissListener implements View.OnClickListener {
    final ReorderResponseCallback callback;
    final CustomDialog dialog;

    ReorderPromptDismissListener(ReorderResponseCallback callback, CustomDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
