/*
 * Retry action for the notice shown after a failed notifications request; calls fetchNotifications
 * again on the error listener's activity.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class NotificationsErrorRetryListener implements UiHelper.RetryListener {
    final NotificationsErrorListener owner;

    NotificationsErrorRetryListener(NotificationsErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        this.owner.activity.fetchNotifications();
    }
}
