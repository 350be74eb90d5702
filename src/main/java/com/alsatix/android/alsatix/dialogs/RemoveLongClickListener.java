package com.alsatix.android.alsatix.dialogs;

import android.util.Log;
import android.view.View;

class RemoveLongClickListener implements View.OnLongClickListener {
    final ProductDialog dialog;

    RemoveLongClickListener(ProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e(ProductDialog.TAG, "Remove Long Press");

        // Clearing addLongPressActive stops a running add loop.
        dialog.addLongPressActive = false;
        // removeLongPressActive is the remove loop's keep-going flag. RemoveTouchListener clears it.
        dialog.removeLongPressActive = true;
        dialog.removeFromCart(null);

        dialog.longPressHandler.postDelayed(new RemoveRepeatRunnable(this), dialog.repeatDelay);

        // Consumes the long press, so the plain click does not also remove.
        return true;
    }
}
