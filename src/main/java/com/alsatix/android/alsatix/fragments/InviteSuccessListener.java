/*
 * Handles the invite-code response for a FlowPageFragment. If the fragment is still attached, the
 * loading panel is hidden and InviteCodeHost puts the code into the layout. A response without a
 * string under "invite_code" is logged to Crashlytics and shown through the fragment's error path
 * instead. The fields stay here so the host and the error path can reach the same views.
 */
package com.alsatix.android.alsatix.fragments;

import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import app.auth.AuthManager;
import app.delivery.UiHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's invite code on the invite page once it arrives.
 */
class InviteSuccessListener implements AuthManager.SuccessCallback {
    final FlowPageFragment fragment;
    /**
     * The container whose loading panel is hidden, and which showInviteError uses on failure.
     */
    final RelativeLayout relativeLayout;
    /**
     * The page view that InviteCodeHost searches for the code's text view.
     */
    final View layout;
    /**
     * The page's coordinator layout, which the copy confirmation is shown in.
     */
    final CoordinatorLayout view;

    InviteSuccessListener(FlowPageFragment fragment, RelativeLayout relativeLayout, View layout, CoordinatorLayout view) {
        this.fragment = fragment;
        this.relativeLayout = relativeLayout;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // The panel is hidden before parsing, so it goes away on both the success and the failure
        // path.
        UiHelper.toggleLoadingPanel(fragment.activity, relativeLayout, false);
        try {
            // getString throws JSONException when the key is missing, which sends the flow to the
            // catch below.
            new InviteCodeHost(this).show(response.getString("invite_code"));
        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, FlowPageFragment.TAG, "initInvite JSONException: " + e.getMessage());
            Crashlytics.logException(e);
            // null stands for a malformed response rather than a request error.
            fragment.showInviteError(layout, relativeLayout, null);
        }
    }
}
