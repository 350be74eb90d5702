/*
 * Starts a held remove on the product screen: a long press calls removeFromCart at once, then
 * schedules ProductRemoveTask after the activity's hold threshold.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;
import android.view.View;

import app.order.model.Item;

class LongPressRemoveListener implements View.OnLongClickListener {
    final ProductActivity activity;
    final Item item;

    LongPressRemoveListener(ProductActivity _activity, Item _item) {
        activity = _activity; item = _item;
    }

    @Override
    public boolean onLongClick(View view) {
        Log.e(ProductActivity.TAG, "Remove Long Press");

        // The flags mark only the remove hold as active. Returning true consumes the long press,
        // so no normal click follows it.
        activity.addLongPressed = false;
        activity.removeLongPressed = true;
        activity.removeFromCart(null);
        activity.handler.postDelayed(new ProductRemoveTask(this), activity.holdThreshold);
        return true;
    }
}
