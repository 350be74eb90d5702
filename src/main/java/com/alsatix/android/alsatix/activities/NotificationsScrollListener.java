/*
 * Ties the endless-scroll trigger to NotificationsActivity: each time the base listener fires,
 * fetchNotifications runs.
 */
package com.alsatix.android.alsatix.activities;

import android.support.v7.widget.LinearLayoutManager;

import app.views.scroll.EndlessScrollListener;

/**
 * Loads the next page of notifications when the list is scrolled near its end.
 */
class NotificationsScrollListener extends EndlessScrollListener {
    final NotificationsActivity activity;

    NotificationsScrollListener(NotificationsActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page) {
        // The page number is not passed on, because the call takes no argument.
        activity.fetchNotifications();
    }
}
