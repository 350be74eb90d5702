package com.alsatix.android.alsatix.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the form by clicking its save button when the keyboard's done action is pressed.
 */
class DoneActionListener implements TextView.OnEditorActionListener {
    final FormFragment fragment;

    DoneActionListener(FormFragment formFragment) {
        fragment = formFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the done action is consumed; returning false lets the keyboard handle every other
        // action as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.saveButton.callOnClick();
            return true;
        }
        return false;
    }
}
