package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class GiftingCategoriesRetryHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final GiftingCategoriesFetchHandler owner;

    /**
     * Constructor
     *
     * @param owner Owner
     */
    GiftingCategoriesRetryHandler(GiftingCategoriesFetchHandler owner) {
        this.owner = owner;
    }

    /**
     * Fetches the gifts again
     */
    @Override
    public void onRetry() {
        // Offered when the categories array is empty. Retrying calls fetchGifts, not a separate
        // category fetch.
        owner.activity.fetchGifts();
    }
}
