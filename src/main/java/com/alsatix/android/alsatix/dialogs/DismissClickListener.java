/*
 * A plain click handler, not debounced, that dismisses the CustomDialog it was built with.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    DismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
