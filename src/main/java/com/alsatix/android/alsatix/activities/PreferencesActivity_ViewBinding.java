/*
 * Binds the PreferencesActivity's layout and four view fields from the source view, and attaches a
 * click listener to the edit_profile view, which has no field of its own. That view is kept here
 * only so unbind can detach its listener. unbind nulls the fields, removes the listener and throws
 * if called again.
 */
package com.alsatix.android.alsatix.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsatix.android.alsatix.R;

public class PreferencesActivity_ViewBinding implements Unbinder {
    private PreferencesActivity target;

    private View editProfileView;

    public PreferencesActivity_ViewBinding(final PreferencesActivity target, View source) {
        this.target = target;

        View view;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.currencySpinner = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currencySpinner'", Spinner.class);
        target.countrySpinner = Utils.findRequiredViewAsType(source, R.id.country, "field 'countrySpinner'", Spinner.class);
        // The description names only the method because this view is bound for its click alone.
        view = Utils.findRequiredView(source, R.id.edit_profile, "method 'editProfile'");
        editProfileView = view;
        view.setOnClickListener(new EditProfileClickListener(this, target));
    }

    @Override
    public void unbind() {
        PreferencesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coordinatorLayout = null;
        target.toolbar = null;
        target.currencySpinner = null;
        target.countrySpinner = null;

        // Detached before the reference is dropped, because the listener was given both this
        // binding and the activity.
        editProfileView.setOnClickListener(null);
        editProfileView = null;
    }
}
