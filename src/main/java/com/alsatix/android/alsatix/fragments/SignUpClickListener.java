/*
 * Hands the sign-up flow key to the host activity's startFlow when the welcome page's button is
 * tapped; the fragment's activity field must already be set.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

/**
 * Sign-up button of the welcome page: the screen switches to the sign-up flow.
 */
class SignUpClickListener implements View.OnClickListener {
    final FlowPageFragment fragment;

    SignUpClickListener(FlowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.startFlow("delivery.alsatix.extra.SIGNUP_FLOW");
    }
}
