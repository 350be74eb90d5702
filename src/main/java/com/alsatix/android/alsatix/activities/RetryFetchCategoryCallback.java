/*
 * Retry action for the category-fetch error notice. It calls loadCategory again with the id stored
 * on the failing error callback.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class RetryFetchCategoryCallback implements UiHelper.RetryListener {
    final FetchCategoryThenSetCategoryCallback parent;

    RetryFetchCategoryCallback(FetchCategoryThenSetCategoryCallback _parent) {
        parent = _parent;
    }

    @Override
    public void onRetry() {
        parent.activity.loadCategory(parent.categoryId);
    }
}
