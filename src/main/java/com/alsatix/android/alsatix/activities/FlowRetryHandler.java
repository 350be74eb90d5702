package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class FlowRetryHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final FlowDefaultsHandler owner;

    /**
     * Constructor
     *
     * @param owner Owner
     */
    FlowRetryHandler(FlowDefaultsHandler owner) {
        this.owner = owner;
    }

    /**
     * Loads the defaults again
     */
    @Override
    public void onRetry() {
        // Offered when saving the defaults throws JSONException. Retrying reloads the defaults
        // from the start.
        owner.activity.loadDefaults();
    }
}
