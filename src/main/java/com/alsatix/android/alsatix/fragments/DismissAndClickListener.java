/*
 * Closes a form's CustomDialog and re-clicks the form's button, so the button's validation and
 * request run again from the start.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;

/**
 * Retry button of a form's error dialog: it closes the dialog and clicks the form's button again.
 */
class DismissAndClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final CustomDialog dialog;
    final CustomFontButton button;

    DismissAndClickListener(FormFragment fragment, CustomDialog dialog, CustomFontButton button) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so anything the button's click opens, such as a new error dialog,
        // appears with this one already gone.
        dialog.dismiss();
        button.callOnClick();
    }
}
