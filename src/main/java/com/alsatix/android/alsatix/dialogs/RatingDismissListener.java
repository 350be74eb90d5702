/*
 * Dismisses the given CustomDialog when the view this listener is set on is clicked. Unlike the
 * debounced close listeners, it handles each click.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class RatingDismissListener implements View.OnClickListener {
    final RatingDialog dialog;
    final CustomDialog customDialog;

    RatingDismissListener(RatingDialog dialog, CustomDialog customDialog) {
        this.dialog = dialog;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        customDialog.dismiss();
    }
}
