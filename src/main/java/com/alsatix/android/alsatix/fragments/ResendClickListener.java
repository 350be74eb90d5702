/*
 * Runs the mobile submission again from the verification page. The stored number is copied into
 * the fragment, this page's button and inputs become the error targets, and then submitMobile
 * runs.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;

/**
 * "Resend code" on the verification form: the stored mobile number is sent again, as the mobile
 * form sends it, which makes the server send a new code.
 */
class ResendClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final CustomFontButton button;
    final LinearLayout formInputs;

    ResendClickListener(FormFragment fragment, CustomFontButton button, LinearLayout formInputs) {
        this.fragment = fragment;
        this.button = button;
        this.formInputs = formInputs;
    }

    @Override
    public void onClick(View view) {
        // The number comes from the number field of the stored mobile JSON, the same field
        // VerifyClickListener sends, so a resend targets the number being verified.
        fragment.mobileNumber = fragment.userPrefs.getJsonField("mobile", "number");
        // A failure is shown on this form with its submit button as the retry.
        fragment.continueButton = button;
        fragment.formLayouts = new LinearLayout[]{formInputs};
        fragment.submitMobile();
    }
}
