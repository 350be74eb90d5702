/*
 * Retry action owned by CategoriesFetchErrorListener. Retrying calls loadCategories on that
 * listener's activity.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class RetryLoadCallback implements UiHelper.RetryListener {
    final CategoriesFetchErrorListener owner;

    RetryLoadCallback(CategoriesFetchErrorListener _owner) {
        owner = _owner;
    }

    @Override
    public void onRetry() {
        owner.activity.loadCategories();
    }
}
