package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Dialog dismiss listener
 */
class BranchDialogDismissListener implements View.OnClickListener {
    final BranchInitListener owner;
    final CustomDialog dialog;

    /**
     * Constructor
     *
     * @param owner  owning listener
     * @param dialog current dialog
     */
    BranchDialogDismissListener(BranchInitListener owner, CustomDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog
     *
     * @param v current view
     */
    @Override
    public void onClick(View v) {
        // Closes the prompt shown for a product link when no access token is stored. Nothing else
        // happens.
        dialog.dismiss();
    }
}
