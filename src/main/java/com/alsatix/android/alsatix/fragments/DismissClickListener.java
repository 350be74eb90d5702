/*
 * Closes the given CustomDialog and nothing else; the form keeps its inputs and error labels as
 * they were.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Dismiss button of a form's error dialog.
 */
class DismissClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final CustomDialog dialog;

    DismissClickListener(FormFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
