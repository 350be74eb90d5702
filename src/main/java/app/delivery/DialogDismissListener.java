/*
 * Click listener that closes the dialog it was built with, so any view wired to it dismisses that
 * dialog on tap.
 */
package app.delivery;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

final class DialogDismissListener implements View.OnClickListener {
    final CustomDialog dialog;

    DialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
