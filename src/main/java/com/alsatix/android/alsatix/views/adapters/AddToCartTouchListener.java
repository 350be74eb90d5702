package com.alsatix.android.alsatix.views.adapters;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Ends the add repeat when the finger lifts or slides off the button. Returning false lets the
 * view still handle clicks and long presses.
 */
class AddToCartTouchListener implements View.OnTouchListener {
    final CollectionRVAdapter.ProductViewHolder holder;
    final Rect bounds;

    AddToCartTouchListener(final CollectionRVAdapter.ProductViewHolder holder, Rect buttonRect) {
        this.holder = holder;
        this.bounds = buttonRect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e(CollectionRVAdapter.TAG, "On Touch");

        // The button's bounds are read as the press starts, once the row is laid out.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.getHitRect(bounds);
        }

        // A parent that takes over the gesture sends a cancel instead of the lift.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.e(CollectionRVAdapter.TAG, "On Touch Up");
            holder.addHeld = false;
        }

        // bounds is in parent coordinates, so the touch point is shifted by the view's left and
        // top. For example, left 100 and x 20 checks 120.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
            Log.e(CollectionRVAdapter.TAG, "Outside bounds");
            holder.addHeld = false;
        }

        return false;
    }
}
