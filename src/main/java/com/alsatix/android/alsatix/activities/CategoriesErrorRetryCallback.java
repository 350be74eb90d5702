/*
 * Retry action for the notice shown when the categories response could not be parsed. Retrying
 * reloads categories through the owning callback's activity.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class CategoriesErrorRetryCallback implements UiHelper.RetryListener {
    final CategoriesResponseCallback owner;

    CategoriesErrorRetryCallback(CategoriesResponseCallback _owner) {
        owner = _owner;
    }

    @Override
    public void onRetry() {
        owner.activity.loadCategories();
    }
}
