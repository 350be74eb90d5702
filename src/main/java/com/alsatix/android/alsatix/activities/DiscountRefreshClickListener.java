/*
 * Click listener that calls OrderActivity.fetchUser with a boolean fixed when the listener is
 * built, so each button can carry its own value.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

/**
 * On click, fetches the user on the activity, passing the flag fixed at construction.
 */
class DiscountRefreshClickListener implements View.OnClickListener {
    final OrderActivity activity;
    final boolean flag;

    DiscountRefreshClickListener(OrderActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        activity.fetchUser(flag);
    }
}
