/*
 * Checks that the code entry is complete, then posts the code with the stored mobile number to
 * that mobile's verify path, with a progress dialog shown meanwhile. The stored mobile JSON
 * supplies both the number and the id in the path, so it must be in preferences before this page
 * is used.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.OtpView;

import java.util.HashMap;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.UiHelper;

/**
 * Submit button of the verification form: it sends the code typed for the stored mobile. The
 * answer goes to VerifyMobileCallback; errors show on this form.
 */
class VerifyClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final LinearLayout formInputs;
    final OtpView otpView;
    final CustomFontButton button;

    VerifyClickListener(FormFragment fragment, LinearLayout formInputs, OtpView otpView, CustomFontButton button) {
        this.fragment = fragment;
        this.formInputs = formInputs;
        this.otpView = otpView;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Earlier messages are cleared first, so a failed tap doesn't stack a second copy under
        // the code boxes.
        fragment.labelViews.clear();
        for (View errorView : UiHelper.findViewsByTag(formInputs, "error")) {
            formInputs.removeView(errorView);
        }
        if (!otpView.isOtpComplete()) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter the verification code.", otpView);
            // An incomplete code stops here, before any dialog or request exists.
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("code", otpView.getOTP());
        params.put("number", fragment.userPrefs.getJsonField("mobile", "number"));

        ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
        dialog.setMessageResId(R.string.working);
        dialog.show();

        // The mobile error callback shows a failure on these, as it does for the mobile form.
        fragment.continueButton = button;
        fragment.formLayouts = new LinearLayout[]{formInputs};

        // A stored access token picks the strict-user client id; without one, the general client
        // id is sent.
        String clientId = fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")
                ? "delivery.alsatix.extra:STRICT_USER" : "delivery.alsatix.extra:CLIENT";
        // The result goes either to VerifyMobileCallback, which is given this listener and so its
        // fragment and views, or to MobileErrorCallback, which shows failures on the targets set
        // above.
        new AuthManager(
                fragment.getActivity(),
                clientId,
                Request.Method.POST,
                "https://api.service.example/mobiles/" + fragment.userPrefs.getJsonField("mobile", "id") + "/verify",
                params,
                new VerifyMobileCallback(this, dialog),
                new MobileErrorCallback(fragment, dialog),
                fragment.formPage.getFormId()
        );
    }
}
