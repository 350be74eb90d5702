package com.alsatix.android.alsatix.dialogs;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ends the add repeat when the finger lifts or slides outside bounds, or the gesture is cancelled.
 */
class AddTouchListener implements View.OnTouchListener {
    final ProductDialog dialog;
    final Rect bounds;

    AddTouchListener(ProductDialog productDialog, Rect itemBounds) {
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
            this.dialog.addLongPressActive = false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Event coordinates are relative to the view, so its left and top are added to compare
            // with bounds in parent coordinates. For example, left 100 and x 20 tests 120.
            if (!this.bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                Log.e(ProductDialog.TAG, "Outside bounds");
                this.dialog.addLongPressActive = false;
            }
        }
        // Returning false keeps events flowing to long-click and click detection.
        return false;
    }
}
