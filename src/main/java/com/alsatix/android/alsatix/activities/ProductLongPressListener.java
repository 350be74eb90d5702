/*
 * Starts a repeating add when the add control is long-pressed. It marks the add hold as active and
 * the remove hold as inactive, adds one item at once, then schedules RepeatAddToCartRunnable on
 * the activity's handler after holdThreshold. Returning true consumes the long click, so Android
 * fires no plain click for the same press.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;
import android.view.View;

class ProductLongPressListener implements View.OnLongClickListener {
    final ProductActivity activity;

    ProductLongPressListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Log.e(ProductActivity.TAG, "Add Long Press");
        activity.removeLongPressed = false;
        activity.addLongPressed = true;
        activity.addToCart(null);
        activity.handler.postDelayed(new RepeatAddToCartRunnable(this), activity.holdThreshold);
        return true;
    }
}
