/*
 * Forwards a click on the rating dialog's close view, with that view, to RatingDialog.close. The
 * debouncing base lets a fast double tap through only once.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RatingCloseListener extends DebouncingOnClickListener {
    final RatingDialog_ViewBinding binding;
    final RatingDialog dialog;

    RatingCloseListener(RatingDialog_ViewBinding binding, RatingDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.close(view);
    }
}
