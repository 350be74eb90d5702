/*
 * Switches the host activity to the reset-password flow when tapped, through the activity
 * reference the fragment holds; that field must be set before any tap.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

/**
 * "Forgot password" on the log-in form: the screen switches to the reset-password flow.
 */
class ResetPasswordFlowClickListener implements View.OnClickListener {
    final FormFragment fragment;

    ResetPasswordFlowClickListener(FormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.startFlow("delivery.alsatix.extra.RESET_PASSWORD_FLOW");
    }
}
