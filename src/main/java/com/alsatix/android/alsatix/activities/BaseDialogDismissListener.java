package com.alsatix.android.alsatix.activities;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Dialog dismiss listener
 */
class BaseDialogDismissListener implements View.OnClickListener {
    final BaseActivity activity;
    final CustomDialog dialog;

    /**
     * Constructor
     *
     * @param activity Current activity
     * @param dialog   Custom dialog
     */
    BaseDialogDismissListener(BaseActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog. The stored activity is not used here.
        dialog.dismiss();
    }
}
