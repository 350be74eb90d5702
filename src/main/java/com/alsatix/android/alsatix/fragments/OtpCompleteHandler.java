/*
 * Turns a completely filled OtpView into a click on the given button, so finishing the code runs
 * the same action as tapping it.
 */
package com.alsatix.android.alsatix.fragments;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.OtpView;

class OtpCompleteHandler implements OtpView.OtpFilledCallback {
    final CustomFontButton button;
    final FormFragment parent;

    OtpCompleteHandler(FormFragment parent, CustomFontButton button) {
        this.parent = parent;
        this.button = button;
    }

    @Override
    public void onOtpFilled() {
        button.callOnClick();
    }
}
