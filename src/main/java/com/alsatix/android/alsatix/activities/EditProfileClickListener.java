/*
 * Debounced click listener used by the PreferencesActivity view binding; each accepted click goes
 * to the activity's editProfile with the tapped view, and ButterKnife's base class drops repeat
 * clicks in the same frame.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditProfileClickListener extends DebouncingOnClickListener {
    final PreferencesActivity_ViewBinding binding;

    final PreferencesActivity activity;


    EditProfileClickListener(PreferencesActivity_ViewBinding binding, PreferencesActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.editProfile(view);
    }
}
