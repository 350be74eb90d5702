/*
 * Opens GiftingActivity on top of the current screen. The fragment must be attached, because its
 * activity is the Intent's context.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.activities.GiftingActivity;

/**
 * Gifting button of the welcome page of a logged-in user: it opens the gifts.
 */
class GiftingClickListener implements View.OnClickListener {
    final FlowPageFragment fragment;

    GiftingClickListener(FlowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // No Intent flags are set, so each tap starts a new GiftingActivity instance above this
        // one.
        fragment.startActivity(new Intent(fragment.getActivity(), GiftingActivity.class));
    }
}
