/*
 * Retry handler for a CustomDialog shown by RatingDialog. It closes the dialog and re-fires a
 * stored button, so whatever that button's listener does runs again.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

class RatingRetryListener implements View.OnClickListener {
    final RatingDialog dialog;
    final CustomDialog customDialog;
    /**
     * The button to re-click. A retry works only while this button's own click listener is still
     * set.
     */
    final CustomFontButton button;

    RatingRetryListener(RatingDialog dialog, CustomDialog customDialog, CustomFontButton button) {
        this.dialog = dialog;
        this.customDialog = customDialog;
        this.button = button;
    }

    /**
     * Dismisses the custom dialog first, then replays a click on the stored button so that its
     * handler runs.
     */
    @Override
    public void onClick(View v) {
        customDialog.dismiss();
        button.callOnClick();
    }
}
