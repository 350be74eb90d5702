/*
 * Retry listener for the notice shown by GiftsFailureCallback; it runs fetchGifts again on the
 * activity through its parent.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class GiftsFailureRetryCallback implements UiHelper.RetryListener {
    final GiftsFailureCallback parent;


    GiftsFailureRetryCallback(GiftsFailureCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        parent.activity.fetchGifts();
    }
}
