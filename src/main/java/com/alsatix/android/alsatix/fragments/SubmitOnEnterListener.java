/*
 * Turns the keyboard's Go action into a tap on the given button, so the same validation and
 * submission run as for a real tap.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

/**
 * The keyboard's Go action on a form's last field clicks the form's submit button.
 */
class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final FormFragment fragment;
    final CustomFontButton button;

    SubmitOnEnterListener(FormFragment fragment, CustomFontButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Go is consumed by returning true; any other action returns false, which leaves the
        // keyboard's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            button.callOnClick();
            return true;
        }
        return false;
    }
}
