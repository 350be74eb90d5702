package com.alsatix.android.alsatix.dialogs;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ends the remove repeat by clearing removeLongPressActive on lift, on cancel or when the finger leaves
 * bounds.
 */
class RemoveTouchListener implements View.OnTouchListener {
    final ProductDialog dialog;
    final Rect bounds;

    RemoveTouchListener(ProductDialog productDialog, Rect itemBounds) {
        this.dialog = productDialog;
        this.bounds = itemBounds;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e(ProductDialog.TAG, "On Touch");

        // The button's bounds are read as the press starts, once the dialog is laid out.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.getHitRect(bounds);
        }

        // A cancelled gesture (the parent takes the touch) ends the repeat as a lift does.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.e(ProductDialog.TAG, "On Touch Up");
            this.dialog.removeLongPressActive = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // This uses the same parent-coordinate check as AddTouchListener: the view's left and
            // top plus the event offset.
            if (!this.bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                Log.e(ProductDialog.TAG, "Outside bounds");
                this.dialog.removeLongPressActive = false;
            }
        }
        // Returning false keeps long-click and click detection receiving events.
        return false;
    }
}
