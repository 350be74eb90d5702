/*
 * Records each box that receives a focus event as the OTP view's current box, then puts the cursor
 * after that box's text.
 */
package com.alsatix.android.alsatix.views.elements;

import android.view.View;

class OtpFocusListener implements View.OnFocusChangeListener {

    final OtpView otpView;

    OtpFocusListener(OtpView otpView) {
        this.otpView = otpView;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The cast requires that this listener is set only on CustomFontEditText views.
        otpView.currentFocusedEditText = (CustomFontEditText) view;
        otpView.currentFocusedEditText.setSelection(otpView.currentFocusedEditText.getText().length());
    }
}
