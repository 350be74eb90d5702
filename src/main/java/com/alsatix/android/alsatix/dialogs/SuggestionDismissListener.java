/*
 * Closes the error popup's CustomDialog when its button is clicked; the ProductSuggestionDialog
 * reference is kept alongside it.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class SuggestionDismissListener implements View.OnClickListener {
    final ProductSuggestionDialog suggestionDialog;
    final CustomDialog dialog;

    SuggestionDismissListener(ProductSuggestionDialog suggestionDialog, CustomDialog dialog) {
        this.suggestionDialog = suggestionDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
