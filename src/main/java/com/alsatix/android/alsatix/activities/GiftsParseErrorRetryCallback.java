/*
 * Retry listener for the notice shown after a gifts response fails to parse; it runs fetchGifts
 * again through its parent handler.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class GiftsParseErrorRetryCallback implements UiHelper.RetryListener {
    final GiftsResponseHandler parent;


    GiftsParseErrorRetryCallback(GiftsResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onRetry() {
        parent.activity.fetchGifts();
    }
}
