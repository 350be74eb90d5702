/*
 * Moves focus across the OTP boxes as the user types. Once a box holds a character, focus goes to
 * the box on its right. When the last box, otpSix, gets a character, the soft keyboard is hidden,
 * and the filled callback fires if the whole code is complete. When a box is empty with the cursor
 * at its start, focus goes back to the box on its left. The watcher reads the box from the field
 * that the focus listener keeps current.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class OtpTextWatcher implements TextWatcher {

    final OtpView otpView;

    OtpTextWatcher(OtpView otpView) {
        this.otpView = otpView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // This acts on the box recorded by the focus listener rather than on the changed editable,
        // so that field must be set before any text changes.
        if (otpView.currentFocusedEditText.getText().length() >= 1 && otpView.currentFocusedEditText != otpView.otpSix ) {
            // A null result means no focusable view lies to the right, and focus then stays put.
            if (otpView.currentFocusedEditText.focusSearch(View.FOCUS_RIGHT) != null) {
                otpView.currentFocusedEditText.focusSearch(View.FOCUS_RIGHT).requestFocus();
            }
        } else if (otpView.currentFocusedEditText.getText().length() >= 1 && otpView.currentFocusedEditText == otpView.otpSix) {
                InputMethodManager inputMethodManager = (InputMethodManager) otpView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(otpView.getWindowToken(), 0);
                }
                // The callback is optional, and it fires only if every box is filled, not just the
                // last one.
                if(otpView.otpFilledCallback != null && otpView.isOtpComplete()){
                    otpView.otpFilledCallback.onOtpFilled();
                }

        } else {
            // This branch is reached when the current box is empty, for example after its
            // character is deleted.
            if (otpView.currentFocusedEditText.getText().toString().length() <= 0 && otpView.currentFocusedEditText.getSelectionStart() <= 0) {
                if (otpView.currentFocusedEditText.focusSearch(View.FOCUS_LEFT) != null) {
                    otpView.currentFocusedEditText.focusSearch(View.FOCUS_LEFT).requestFocus();
                }
            }
        }
    }
}
