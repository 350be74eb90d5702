/*
 * Recomputes the order activity's totals whenever the watched toggle changes, in either direction;
 * the new checked state is not passed on.
 */
package com.alsatix.android.alsatix.activities;

import android.widget.CompoundButton;

class DiscountCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrderActivity activity;

    DiscountCheckListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateTotals();
    }
}
