/*
 * Fills the invite page's code view and makes it tappable. The layout comes from the
 * InviteSuccessListener that created this host, which is what CopyInviteCodeListener reaches
 * through it.
 */
package com.alsatix.android.alsatix.fragments;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

/**
 * Puts an invite code on the invite page; tapping the code copies it.
 */
class InviteCodeHost {
    final InviteSuccessListener listener;

    InviteCodeHost(InviteSuccessListener listener) {
        this.listener = listener;
    }

    void show(String code) {
        // The code view is looked up inside the listener's layout, so that layout must contain
        // R.id.invite_code.
        CustomFontTextView codeView = ButterKnife.findById(listener.layout, R.id.invite_code);
        codeView.setText(code);
        // Each call replaces the previous click listener, so only the latest code is copied.
        codeView.setOnClickListener(new CopyInviteCodeListener(this, codeView));
    }
}
