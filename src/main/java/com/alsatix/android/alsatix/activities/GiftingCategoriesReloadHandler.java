package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class GiftingCategoriesReloadHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final GiftingCategoriesFetchHandler owner;

    /**
     * Constructor
     *
     * @param owner Owner
     */
    GiftingCategoriesReloadHandler(GiftingCategoriesFetchHandler owner) {
        this.owner = owner;
    }

    /**
     * Fetches the gifts again
     */
    @Override
    public void onRetry() {
        // Offered when the categories response cannot be parsed. Retrying calls fetchGifts again.
        owner.activity.fetchGifts();
    }
}
