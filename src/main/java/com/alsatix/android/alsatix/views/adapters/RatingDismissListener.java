/*
 * Closes the rating thank-you dialog when its single button is clicked. It changes nothing else,
 * because the rating was already saved on the order.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

class RatingDismissListener implements View.OnClickListener {
    final RatingResultCallback ratingCallback;
    final CustomDialog dialog;

    RatingDismissListener(RatingResultCallback ratingCallback, CustomDialog dialog) {
        this.ratingCallback = ratingCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
