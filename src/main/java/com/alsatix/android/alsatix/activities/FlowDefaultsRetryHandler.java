package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

/**
 * Retry handler
 */
class FlowDefaultsRetryHandler implements UiHelper.RetryListener {
    /**
     * Owner
     */
    final FlowDefaultsErrorListener owner;

    /**
     * Constructor
     *
     * @param owner Listener
     */
    FlowDefaultsRetryHandler(FlowDefaultsErrorListener owner) {
        this.owner = owner;
    }

    /**
     * Loads the defaults again
     */
    @Override
    public void onRetry() {
        // Offered after the defaults request itself fails. Retrying reloads the defaults.
        owner.activity.loadDefaults();
    }
}
