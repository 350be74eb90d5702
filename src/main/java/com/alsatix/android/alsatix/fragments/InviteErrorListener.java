/*
 * Handles a failed invite-code request for a FlowPageFragment. The layout and relativeLayout
 * captured when the request started are handed to showInviteError, so the error appears on the
 * same page that asked for the code.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;

import app.auth.AuthManager;

/**
 * A failed invite-code request: the page shows the error with a retry.
 */
class InviteErrorListener implements AuthManager.ErrorCallback {
    final FlowPageFragment fragment;
    final View layout;
    final RelativeLayout relativeLayout;

    InviteErrorListener(FlowPageFragment fragment, View layout, RelativeLayout relativeLayout) {
        this.fragment = fragment;
        this.layout = layout;
        this.relativeLayout = relativeLayout;
    }

    @Override
    public void onError(VolleyError error, boolean sessionExpired) {
        // A response can arrive after the fragment is detached; touching its views then would
        // fail, so the error is dropped.
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // The VolleyError is passed on, so showInviteError can tell a failure with an error from
        // the empty-response case that InviteSuccessListener reports with null.
        fragment.showInviteError(layout, relativeLayout, error);
    }
}
