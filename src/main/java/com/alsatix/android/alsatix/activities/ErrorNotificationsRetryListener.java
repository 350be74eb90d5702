/*
 * Retry action for the notice shown when parsing a notifications response fails; asks the owning
 * listener's activity to fetch notifications again.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ErrorNotificationsRetryListener implements UiHelper.RetryListener {
    final NotificationsSuccessListener owner;

    ErrorNotificationsRetryListener(NotificationsSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        this.owner.activity.fetchNotifications();
    }
}
