/*
 * Validates the phone number typed into a FormFragment and, if it passes every check, stores its
 * E.164 form on the fragment and moves on to the SMS permission check. Each tap starts from a
 * clean error state, so only the first failing check's message is shown.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;

import java.util.List;

import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.order.model.CountryDialCode;

class PhoneSubmitClickListener implements View.OnClickListener {
  final FormFragment fragment;
  final LinearLayout formLayout, errorLayout;
  final IconifiedEditText input;
  PhoneSubmitClickListener(FormFragment fragment, LinearLayout formLayout, IconifiedEditText input, LinearLayout errorLayout) {
    this.fragment = fragment;
    this.formLayout = formLayout;
    this.input = input;
    this.errorLayout = errorLayout;
  }

  @Override
  public void onClick(View view) {
    // labelViews collects this tap's error views, and its size at the end decides whether to
    // proceed, so both the list and the old error views from the last tap are cleared first.
    fragment.labelViews.clear();
    List<View> errorViews = UiHelper.findViewsByTag(formLayout, "error");
    for (View errView : errorViews) {
      formLayout.removeView(errView);
    }
    CountryDialCode dialCode = (CountryDialCode) fragment.dialCodeSpinner.getSelectedItem();
    String number = input.getText().toString();
    String[] validations = new String[] { "empty,false" };
    boolean[] result = AppUtils.validateFields(number, validations);
    // Check if field is empty
    if (!result[0]) {
      UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
          "Please enter your mobile number", errorLayout);
    } else if (dialCode == null){
      UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
          "Please set the country dial code for the mobile number", errorLayout);
    } else if (!number.matches("[0-9]{1,18}")) {
      // Long.valueOf below takes digits only, at most 18 of them
      UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
          "Please enter a valid mobile number.", errorLayout);
    } else {
      // CHECK IF NUMBER IS VALID
      Phonenumber.PhoneNumber phone = new Phonenumber.PhoneNumber();
      phone.setCountryCode(dialCode.getDialCode());
      // Long.valueOf drops leading zeros, so "0123" becomes national number 123.
      phone.setNationalNumber(Long.valueOf(number));
      PhoneNumberUtil numberUtil = PhoneNumberUtil.getInstance();
      // On success, format gives "+" followed by the country code and the national number with no
      // separators, for example dial code 1 and 2025550123 give "+12025550123".
      if (numberUtil.isValidNumber(phone)) {
        fragment.mobileNumber = numberUtil.format(phone,
            PhoneNumberUtil.PhoneNumberFormat.E164);
      } else {
        UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
            "Please enter a valid mobile number.", errorLayout);
      }
    }
    // No error view was added, which is only true when the number passed validation and
    // mobileNumber has been set.
    if (fragment.labelViews.size() == 0) {
      fragment.checkSmsPermission();
    }
  }
}
