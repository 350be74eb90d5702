/*
 * Validates the log-in form and posts it. The mobile number and the password are checked
 * independently, so both problems can show on one press; each failure adds an error view and an
 * entry to fragment.labelViews. The request goes out only when labelViews is still empty. It is
 * then sent as a JSON POST through the shared Volley queue, with a ProgressDialog that
 * LoginSuccessListener and LoginErrorListener both dismiss.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;

import java.util.List;

import app.auth.RequestManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.order.model.CountryDialCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in button of the log-in form: it checks the mobile number and the password, then sends
 * them as a plain request. LoginSuccessListener and LoginErrorListener take the answer.
 */
class LoginClickListener implements View.OnClickListener {
    final FormFragment fragment;
    final LinearLayout formInputs;
    final IconifiedEditText mobileNumber;
    final LinearLayout formattedMobileNumber;
    final IconifiedEditText password;
    final CustomFontButton button;

    LoginClickListener(FormFragment fragment, LinearLayout formInputs, IconifiedEditText mobileNumber,
                       LinearLayout formattedMobileNumber, IconifiedEditText password, CustomFontButton button) {
        this.fragment = fragment;
        this.formInputs = formInputs;
        this.mobileNumber = mobileNumber;
        this.formattedMobileNumber = formattedMobileNumber;
        this.password = password;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Errors from the last press are removed first, so labelViews counts only this attempt's
        // problems when it is checked below.
        fragment.labelViews.clear();
        List<View> errorViews = UiHelper.findViewsByTag(formInputs, "error");
        for (View errorView : errorViews) {
            formInputs.removeView(errorView);
        }

        // The spinner has no selection when its list is empty, and getSelectedItem then returns
        // null; that case is caught below.
        CountryDialCode dialCode = (CountryDialCode) fragment.dialCodeSpinner.getSelectedItem();
        String number = mobileNumber.getText().toString();
        // Stays null unless every number check passes, and it is sent only when no error was
        // added.
        String fullNumber = null;
        if (!AppUtils.validateFields(number, new String[]{"empty,false"})[0]) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter your mobile number", formattedMobileNumber);
        } else if (dialCode == null) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please set the country dial code for the mobile number", formattedMobileNumber);
        } else if (!number.matches("[0-9]{1,18}")) {
            // Long.valueOf below takes digits only, at most 18 of them
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter a valid mobile number.", formattedMobileNumber);
        } else {
            // The typed digits become the national number. A typed trunk zero, as in "0151…", is
            // dropped by Long.valueOf, so the country code carries the prefix instead.
            Phonenumber.PhoneNumber phone = new Phonenumber.PhoneNumber();
            phone.setCountryCode(dialCode.getDialCode());
            phone.setNationalNumber(Long.valueOf(number));
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // libphonenumber checks the number against its metadata for that country code. For
            // example, country code 49 with national number 15112345678 gives "+4915112345678" in
            // E.164, if the number is accepted.
            if (phoneUtil.isValidNumber(phone)) {
                fullNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
            } else {
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Please enter a valid mobile number.", formattedMobileNumber);
            }
        }

        // The password is checked even when the number failed, so all the field errors appear
        // together.
        String passwordText = password.getText().toString();
        if (!AppUtils.validateFields(passwordText, new String[]{"empty,false"})[0]) {
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter your password.", password);
        }

        // labelViews is the only gate. Any error view added above keeps the request from being
        // sent.
        if (fragment.labelViews.size() == 0) {
            // Both response listeners receive this dialog and dismiss it, whichever way the
            // request ends.
            ProgressDialog dialog = new ProgressDialog(fragment.getActivity());
            dialog.setMessageResId(R.string.working);
            dialog.show();

            JSONObject body = new JSONObject();
            try {
                body.put("number", fullNumber);
                body.put("password", passwordText);
            } catch (JSONException e) {
                // The keys are constant and the values are strings, so put is not expected to
                // fail; reaching this would be a programming error.
                throw new IllegalStateException(e);
            }
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    "https://api.service.example/login", body,
                    new LoginSuccessListener(this, dialog), new LoginErrorListener(this, dialog));
            // Tagged with the form id, so the form's onStop cancels it like its other requests.
            request.setTag(fragment.formPage.getFormId());
            // RequestManager's shared queue runs the request off the main thread and calls the
            // listeners back on it.
            RequestManager.getInstance(fragment.getActivity()).getQueue().add(request);
        }
    }
}
