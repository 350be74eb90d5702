/*
 * Makes the keyboard's Go action press the given button, so submitting from the text field runs
 * the same click listener as tapping the button.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

class RatingEditorActionListener implements TextView.OnEditorActionListener {
    final RatingDialog dialog;
    final CustomFontButton button;

    RatingEditorActionListener(RatingDialog dialog, CustomFontButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks Go as handled. Any other action returns false, so the text view's
        // default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            button.callOnClick();
            return true;
        }
        return false;
    }
}
