/*
 * Retry action for the notice shown when the server returned an empty category list. Retrying asks
 * CategoriesActivity to load categories again.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class CategoriesEmptyRetryCallback implements UiHelper.RetryListener {
    final CategoriesResponseCallback owner;

    CategoriesEmptyRetryCallback(CategoriesResponseCallback _owner) {
        owner = _owner;
    }

    @Override
    public void onRetry() {
        owner.activity.loadCategories();
    }
}
