/*
 * Retry listener for the notice shown when the gifts response has an empty list; it runs
 * fetchGifts again on the activity through its parent handler.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class GiftsEmptyRetryCallback implements UiHelper.RetryListener {
    final GiftsResponseHandler parent;


    GiftsEmptyRetryCallback(GiftsResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        parent.activity.fetchGifts();
    }
}
