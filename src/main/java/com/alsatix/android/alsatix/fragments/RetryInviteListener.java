/*
 * Passes UiHelper's retry callback on to FlowPageFragment.sendInvite, keeping the page view given
 * at construction so the retry sends with the same layout as the first try.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import app.delivery.UiHelper;

/**
 * Retry of the invite page's error notice: it asks for the invite code again.
 */
class RetryInviteListener implements UiHelper.RetryListener {
    final FlowPageFragment fragment;
    final View layout;

    RetryInviteListener(FlowPageFragment fragment, View layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onRetry() {
        fragment.sendInvite(layout);
    }
}
