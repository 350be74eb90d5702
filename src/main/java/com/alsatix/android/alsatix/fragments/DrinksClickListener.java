/*
 * Opens the categories screen from a flow page. The Intent carries no flags, so the current
 * activity stays underneath and Back returns to it.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.activities.CategoriesActivity;

/**
 * Drinks button of the welcome page of a logged-in user: it opens the shop's categories.
 */
class DrinksClickListener implements View.OnClickListener {
    final FlowPageFragment fragment;

    DrinksClickListener(FlowPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's activity is the Intent's context, so this works only while the fragment
        // is attached.
        fragment.startActivity(new Intent(fragment.getActivity(), CategoriesActivity.class));
    }
}
