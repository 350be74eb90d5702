/*
 * Checks a new password and saves it through the fragment's profile submission only if it passes.
 * Errors from an earlier tap are cleared first, and a single message is attached for the first
 * failed check. Before submitting, the fragment is pointed at this form's button and inputs so
 * ProfileErrorListener can show a server failure here.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;

import java.util.HashMap;

import app.delivery.AppUtils;
import app.delivery.UiHelper;

/**
 * Submit button of the new-password form, shown once the phone is verified: it checks the
 * password and saves it on the user as the profile form saves the profile.
 */
class ResetPasswordClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final LinearLayout formInputs;
    final IconifiedEditText password;
    final CustomFontButton button;

    ResetPasswordClickListener(FormFragment fragment, LinearLayout formInputs, IconifiedEditText password, CustomFontButton button) {
        this.fragment = fragment;
        this.formInputs = formInputs;
        this.password = password;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Old messages are cleared from both labelViews and the layout; otherwise the size check
        // below would still see the last tap's errors.
        fragment.labelViews.clear();
        for (View errorView : UiHelper.findViewsByTag(formInputs, "error")) {
            formInputs.removeView(errorView);
        }

        String passwordText = password.getText().toString();
        // The first flag checks that the password is not empty; the second checks for at least 8
        // characters. For "abc12" only the length message shows; for an empty string only the
        // empty message shows, since else-if stops at the first failure.
        boolean[] validation = AppUtils.validateFields(passwordText, new String[]{"empty,false", "min_length," + 8});
        if (!validation[0]) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please create your password.", password);
        } else if (!validation[1]) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Your password needs to be at least " + 8 + " characters long.", password);
        }

        // Submission depends on addErrorView having recorded an entry in labelViews for each
        // message.
        if (fragment.labelViews.size() == 0) {
            // A fresh map is made, so only the password is sent and no field from an earlier
            // submission comes along.
            fragment.requestParams = new HashMap<>();
            fragment.requestParams.put("password", passwordText);
            fragment.saveButton = button;
            fragment.inputLayouts = new LinearLayout[]{formInputs};
            fragment.submitProfile();
        }
    }
}
