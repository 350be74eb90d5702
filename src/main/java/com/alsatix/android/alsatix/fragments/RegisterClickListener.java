/*
 * Checks the sign-up or profile form when its button is clicked, shows an error next to each
 * failing field, and, only when every check passes, stores the request parameters on the fragment
 * and moves on to the SMS permission check. Whether an access token is in the fragment's user
 * preferences decides the mode: with it, the password is optional and birth year, role and invite
 * code are skipped; without it, they are all required or added. The listener shares state with the
 * fragment through labelViews, which gathers the error views of this click, and through
 * requestParams and inputLayouts, which it writes for later steps.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;
import android.widget.LinearLayout;

import app.order.model.CountryDialCode;
import app.delivery.AppUtils;
import app.delivery.UiHelper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Validates the registration / profile form and, if every field is valid, builds the request
 * parameters and continues with the SMS permission check.
 */
class RegisterClickListener implements View.OnClickListener {
    /**
     * The layouts are the containers whose old error views get swept, and the edit texts are read
     * for their current text on each click.
     */
    final LinearLayout emailLayout;
    final IconifiedEditText emailField;
    final LinearLayout nameLayout;
    final IconifiedEditText nameField;
    final LinearLayout passwordLayout;
    final IconifiedEditText passwordField;
    final IconifiedEditText birthYearField;
    final LinearLayout phoneLayout;
    final IconifiedEditText inviteCodeField;
    final FormFragment fragment;

    /**
     * Layouts and edit texts are interleaved in this parameter order, not grouped, so callers have
     * to pass them in exactly this sequence or the fields will be wired to the wrong views.
     */
    RegisterClickListener(FormFragment formFragment,
                          LinearLayout nameInputLayout,
                          LinearLayout emailInputLayout,
                          LinearLayout passwordInputLayout,
                          IconifiedEditText nameEditText,
                          IconifiedEditText emailEditText,
                          LinearLayout phoneInputLayout,
                          IconifiedEditText passwordEditText,
                          IconifiedEditText birthYearEditText,
                          IconifiedEditText inviteCodeEditText) {
        fragment = formFragment;
        nameLayout = nameInputLayout;
        emailLayout = emailInputLayout;
        passwordLayout = passwordInputLayout;
        nameField = nameEditText;
        emailField = emailEditText;
        phoneLayout = phoneInputLayout;
        passwordField = passwordEditText;
        birthYearField = birthYearEditText;
        inviteCodeField = inviteCodeEditText;
    }

    /**
     * Runs every check in turn rather than stopping at the first failure, so one click can show an
     * error on several fields at once.
     */
    @Override
    public void onClick(View view) {
        String fieldText;
        boolean[] validation;

        // labelViews is passed to every addErrorView call below and its size at the end decides
        // whether the request is built, so it has to start empty for each click.
        fragment.labelViews.clear();

        // Removes the views tagged "error" that an earlier click left in the name, email and
        // password layouts, so messages do not pile up.
        List<View> errors = UiHelper.findViewsByTag(nameLayout, "error");
        for (View error : errors)
            nameLayout.removeView(error);

        errors = UiHelper.findViewsByTag(emailLayout, "error");
        for (View error : errors)
            emailLayout.removeView(error);

        errors = UiHelper.findViewsByTag(passwordLayout, "error");
        for (View error : errors)
            passwordLayout.removeView(error);

        fieldText = nameField.getText().toString();
        if (!AppUtils.validateFields(fieldText, new String[]{"empty,false"})[0])
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter your full name.", nameField);

        fieldText = emailField.getText().toString();
        // The code reads one flag per rule, in order: index 0 for the empty check, index 1 for the
        // email format, so a blank email shows only the first message.
        validation = AppUtils.validateFields(fieldText, new String[]{"empty,false", "format,email"});
        if (!validation[0])
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter your email address.", emailField);
        else if (!validation[1])
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter a valid email address.", emailField);

        // The dial code comes from the fragment's spinner; the spinner may have no selection,
        // which is caught below.
        CountryDialCode selected = (CountryDialCode) fragment.dialCodeSpinner.getSelectedItem();
        String number = fragment.mobileInput.getText().toString();
        String fullNumber = "";
        if (!AppUtils.validateFields(number, new String[]{"empty,false"})[0])
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter your mobile number", phoneLayout);
        else if (selected == null)
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please set the country dial code for the mobile number", phoneLayout);
        else if (!number.matches("[0-9]{1,18}"))
            // Long.valueOf below takes digits only, at most 18 of them
            UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                    "Please enter a valid mobile number.", phoneLayout);
        else {
            // Joins the dial code and the national digits and lets libphonenumber judge them; a
            // valid number is kept in E.164 form, a plus sign followed by the country code and the
            // national number, such as dial code 44 with 7911123456 giving +447911123456.
            Phonenumber.PhoneNumber phone = new Phonenumber.PhoneNumber();
            phone.setCountryCode(selected.getDialCode());
            phone.setNationalNumber(Long.valueOf(number));
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            if (phoneUtil.isValidNumber(phone))
                fullNumber = phoneUtil.format(phone, PhoneNumberUtil.PhoneNumberFormat.E164);
            else
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Please enter a valid mobile number.", phoneLayout);
        }

        // A signed-in user may leave the password empty; a new user has to create one.
        fieldText = passwordField.getText().toString();
        // With a token, a blank password is accepted and only a non-empty one is held to the
        // 8-character minimum, so a 7-character entry fails.
        if (fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN") && (fieldText != null && !fieldText.equals(""))) {
            validation = AppUtils.validateFields(fieldText, new String[]{"min_length," + 8});
            if (!validation[0])
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Your password needs to be at least " + 8 + " characters long.",
                        passwordField);
        } else if (!fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            // Without a token the empty rule comes first, so a blank password shows the request to
            // create one instead of the length message.
            validation = AppUtils.validateFields(fieldText, new String[]{"empty,false",
                    "min_length," + 8});
            if (!validation[0])
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Please create your password.", passwordField);
            else if (!validation[1])
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Your password needs to be at least " + 8 +
                                " characters long.", passwordField);
        }

        String birthYear = birthYearField.getText().toString();
        // Birth year is checked only when no access token is stored.
        if (!fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            if (AppUtils.isInteger(birthYear)) {
                int year = Integer.valueOf(birthYear);
                // Age is the plain difference of calendar years, ignoring month and day: a birth
                // year 17 years before the current year gives 17 and is rejected, 18 passes, and
                // 81 is rejected as over 80.
                int age = Calendar.getInstance().get(Calendar.YEAR) - year;
                if (age < 18)
                    UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                            "We can only deliver to people who are over 18, by law", birthYearField);
                else if (age > 80)
                    UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                            "You can't really be " + age + ", can you?", birthYearField);
            } else
                UiHelper.addErrorView(fragment.getActivity(), fragment.labelViews,
                        "Please enter a valid birth year", birthYearField);
        }

        // No error view was recorded, so every field passed.
        if (fragment.labelViews.size() == 0) {
            // A new map replaces any parameters left from an earlier click.
            fragment.requestParams = new HashMap<String, String>();
            fragment.requestParams.put("name", nameField.getText().toString());
            fragment.requestParams.put("email", emailField.getText().toString());
            // Here fullNumber holds the E.164 string, because on any phone failure an error view
            // was added and this block is skipped.
            fragment.requestParams.put("number", fullNumber);
            // The password is sent for every new user, and for a signed-in user only when one was
            // typed, so a blank entry leaves the key out.
            if (fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN") && (fieldText != null && !fieldText.equals("")) ||
                    !fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN"))
                fragment.requestParams.put("password", fieldText);
            if (!fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
                fragment.requestParams.put("role", "user");
                fragment.requestParams.put("birth_year", birthYear);
                String inviteCode = inviteCodeField.getText().toString();
                // A typed invite code takes precedence over one stored in the preferences; if
                // neither exists, the key is omitted.
                if (!inviteCode.isEmpty())
                    fragment.requestParams.put("invite_code", inviteCode);
                else if (fragment.userPrefs.contains("delivery.alsatix.extra:INVITE_CODE"))
                    fragment.requestParams.put("invite_code", fragment.userPrefs.getString("delivery.alsatix.extra:INVITE_CODE"));
                // Country and currency codes come from the preferences, not from the form.
                fragment.requestParams.put("country_code", fragment.userPrefs.getString("delivery.alsatix.extra:COUNTRY_CODE"));
                fragment.requestParams.put("currency_code", fragment.userPrefs.getString("delivery.alsatix.extra:CURRENCY_CODE"));
            }
            // A signed-in user gets only the name layout, a new user also gets the password
            // layout.
            if (fragment.userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN"))
                fragment.inputLayouts = new LinearLayout[]{nameLayout};
            else
                fragment.inputLayouts = new LinearLayout[]{nameLayout, passwordLayout};
            // Called last, after requestParams and inputLayouts are set, so the next step sees the
            // finished values.
            fragment.checkSmsPermission();
        }
    }
}
