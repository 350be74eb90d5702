/*
 * Ends an add long press by clearing the activity's addLongPressed flag when the finger lifts or
 * slides outside the given bounds. It returns false, so the event still reaches the view's own
 * handling and click and long-click detection keep working.
 */
package com.alsatix.android.alsatix.activities;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ProductTouchListener implements View.OnTouchListener {
    final ProductActivity activity;
    final Rect bounds;

    ProductTouchListener(ProductActivity activity, Rect bounds) {
        this.activity = activity;
        this.bounds = bounds;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(ProductActivity.TAG, "On Touch");
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.e(ProductActivity.TAG, "On Touch Up");
            activity.addLongPressed = false;
        }
        // Event x and y are relative to the view, so adding its left and top moves them into the
        // parent's coordinates before the bounds test; a touch at x 20 on a view whose left is 100
        // is tested at 120.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !bounds.contains(v.getLeft() + ((int) event.getX()), v.getTop() + ((int) event.getY()))) {
            Log.e(ProductActivity.TAG, "Outside bounds");
            activity.addLongPressed = false;
        }
        return false;
    }
}
