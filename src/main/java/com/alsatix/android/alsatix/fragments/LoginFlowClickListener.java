/*
 * Asks the hosting activity to start the flow named by the given string; the activity decides
 * which pages that flow shows.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

/**
 * Log-in button of the welcome page: the screen switches to the log-in flow.
 */
class LoginFlowClickListener implements View.OnClickListener {
    final FlowPageFragment fragment;

    LoginFlowClickListener(FlowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The flow key must match the one the activity checks in startFlow.
        fragment.activity.startFlow("delivery.alsatix.extra.LOGIN_FLOW");
    }
}
