package com.alsatix.android.alsatix.dialogs;

import android.view.View;

class RatingCloseListener extends butterknife.a.b_2 {
    final RatingDialog_ViewBinding binding;
    final RatingDialog dialog;

    RatingCloseListener(RatingDialog_ViewBinding binding, RatingDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    /**
     * Binder callback for the close view. It passes the clicked view on to RatingDialog.close.
     */
    @Override
    public void a(View view) {
        dialog.close(view);
    }
}
