/*
 * Lets the keyboard's Go action submit: on IME_ACTION_GO it calls callOnClick on the submit
 * button, running the same path as a tap, and reports the action handled; other actions return
 * false so default handling continues.
 */
package com.alsatix.android.alsatix.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

class SubmitEditorListener implements TextView.OnEditorActionListener {
    final ProductSuggestionDialog dialog;
    final CustomFontButton button;

    SubmitEditorListener(ProductSuggestionDialog dialog, CustomFontButton submitButton) {
        this.dialog = dialog;
        this.button = submitButton;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.button.callOnClick();
            return true;
        }
        return false;
    }
}
