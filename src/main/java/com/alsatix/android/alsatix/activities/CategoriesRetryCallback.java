/*
 * Retry listener for the notice shown by CategoriesFailureCallback; it reaches the activity
 * through its parent and runs fetchGifts again.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class CategoriesRetryCallback implements UiHelper.RetryListener {
    final CategoriesFailureCallback parent;


    CategoriesRetryCallback(CategoriesFailureCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        parent.activity.fetchGifts();
    }
}
