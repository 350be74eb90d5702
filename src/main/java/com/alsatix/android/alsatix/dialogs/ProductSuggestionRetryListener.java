/*
 * Retry handler for a CustomDialog shown by ProductSuggestionDialog. It closes that dialog and
 * repeats a click on a stored button, so the button's own listener performs the retried action. No
 * knowledge of that action lives here.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

class ProductSuggestionRetryListener implements View.OnClickListener {
    final ProductSuggestionDialog dialog;
    final CustomDialog customDialog;
    /**
     * The button whose click is replayed. Its listener must still be attached when retry is
     * pressed.
     */
    final CustomFontButton button;

    ProductSuggestionRetryListener(ProductSuggestionDialog dialog, CustomDialog customDialog, CustomFontButton button) {
        this.dialog = dialog;
        this.customDialog = customDialog;
        this.button = button;
    }

    /**
     * Dismisses the custom dialog first, then replays a click on the stored button so that
     * button's own handler runs next.
     */
    @Override
    public void onClick(View v) {
        customDialog.dismiss();
        button.callOnClick();
    }
}
