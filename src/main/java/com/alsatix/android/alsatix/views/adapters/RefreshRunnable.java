/*
 * Runs a delayed poll by calling pollOrder on the holder of the callback that scheduled it.
 */
package com.alsatix.android.alsatix.views.adapters;

class RefreshRunnable implements Runnable {
    final RefreshResponseCallback refreshCallback;

    RefreshRunnable(RefreshResponseCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void run() {
        refreshCallback.holder.pollOrder();
    }
}
