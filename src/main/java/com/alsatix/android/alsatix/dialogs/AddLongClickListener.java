package com.alsatix.android.alsatix.dialogs;

import android.util.Log;
import android.view.View;

class AddLongClickListener implements View.OnLongClickListener {
    final ProductDialog dialog;

    AddLongClickListener(ProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e(ProductDialog.TAG, "Add Long Press");

        // Clearing removeLongPressActive stops a running remove loop, so add and remove never repeat
        // together.
        dialog.removeLongPressActive = false;
        dialog.addLongPressActive = true;
        // The first item is added right away. Repeats start after one repeatDelay.
        dialog.addToCart(null);

        dialog.longPressHandler.postDelayed(new AddRepeatRunnable(this), dialog.repeatDelay);

        // Returning true consumes the long press, so the plain click does not also add.
        return true;
    }
}
