/*
 * Retry action for the empty-notifications notice; calls fetchNotifications again on the activity
 * reached through the owning success listener.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class EmptyNotificationsRetryListener implements UiHelper.RetryListener {
    final NotificationsSuccessListener owner;

    EmptyNotificationsRetryListener(NotificationsSuccessListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry() {
        this.owner.activity.fetchNotifications();
    }
}
