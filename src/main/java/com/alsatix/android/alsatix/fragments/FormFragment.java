/*
 * Drives one step of an account flow: the FormPage in the arguments picks the inflated layout and
 * which setup runs (login, mobile entry, code verification, password reset or profile). Each setup
 * wires text watchers that share labelViews, and attaches click and editor listeners that call
 * back into submitMobile, submitProfile, fetchUsers and showRequestError. The submit methods send
 * their requests through AuthManager with the form id, and onStop hands that same id to the
 * request queue's cancelAll. Between onStart and onStop the fragment is registered on EventBus, so
 * invite codes, verification codes and the spinner-built signal can fill fields of the matching
 * form.
 */
package com.alsatix.android.alsatix.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;
import com.alsatix.android.alsatix.tasks.CountrySpinnerInitTask;
import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import com.alsatix.android.alsatix.views.elements.CustomFontButton;
import com.alsatix.android.alsatix.views.elements.CustomFontEditText;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.IconifiedEditText;
import com.alsatix.android.alsatix.views.elements.OtpView;
import com.alsatix.android.alsatix.views.elements.WallpaperView;

import app.common.core.lib.events.InviteCodeEvent;
import app.common.core.lib.events.SpinnerBuiltEvent;
import app.common.core.lib.events.VerificationCodeEvent;
import app.common.core.lib.form.watcher.FormTextWatcher;
import app.order.model.CountryDialCode;
import app.common.core.lib.model.FormPage;
import app.auth.AuthManager;
import app.auth.RequestManager;
import app.delivery.ColorUtils;
import app.delivery.ErrorTypes;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormFragment extends TransitionFragment {
    static final String TAG = "fa";

    /**
     * Static, so every instance shares it; setUserVisibleHint falls back to its "number" entry
     * when no mobile number is stored in preferences.
     */
    public static HashMap<String, String> prefilledValues = new HashMap<>();

    /**
     * Sent by submitMobile as the "number" parameter.
     */
    String mobileNumber;
    PreferenceStore userPrefs;
    FlowActivity activity;
    FormPage formPage;
    /**
     * Captured in onCreate and read by setupDialCodeSpinner, so it must be set before
     * onCreateView; onCreate skips it only for the verify-mobile form, which never builds a
     * spinner.
     */
    Point screenSize;

    /**
     * Set only by setupProfileForm; onSpinnerBuiltEvent writes the stored national number into it.
     */
    IconifiedEditText mobileInput;
    CustomFontButton saveButton;
    CustomFontButton continueButton;
    Spinner dialCodeSpinner;
    /**
     * Assigned only in setupMobileForm, where it holds the single input layout.
     */
    LinearLayout[] formLayouts;
    LinearLayout[] inputLayouts;
    /**
     * Body that submitProfile sends.
     */
    HashMap<String, String> requestParams;
    public static String pendingValue = null;

    /**
     * Shared by every FormTextWatcher created here and by UiHelper.showErrors, so label changes
     * and server field errors act on one map.
     */
    HashMap<Integer, CustomFontTextView> labelViews;

    /* Dial Code */
    private SparseArray<ArrayList<CountryDialCode>> dialCodeGroups;
    private ArrayList<CountryDialCode> dialCodes;
    private CountryArrayAdapter dialCodeAdapter;

    /**
     * Checks for READ_SMS permission and submits the current form once it is granted.
     * Otherwise explains the permission to the user or requests it.
     */
    final void checkSmsPermission() {
        // Once granted, the form is submitted straight away by form id; ids other than profile and
        // mobile do nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, formPage.getFormId());
            if (formPage.getFormId().equals("delivery.alsatix.form.PROFILE")) {
                submitProfile();
            } else if (formPage.getFormId().equals("delivery.alsatix.form.MOBILE")) {
                submitMobile();
            }
        } else {
            // The rationale dialog cannot be cancelled, and each of its two buttons gets a
            // listener that receives the dialog, one for granting and one for skipping.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_SMS)) {
                final CustomDialog.Builder permissionDialog = new CustomDialog.Builder();
                Drawable smsIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_sms_black_24dp, null);
                smsIcon = ColorUtils.tintDrawable(smsIcon, ContextCompat.getColor(getContext(), R.color.green_lima));
                permissionDialog.setIcon(smsIcon);
                permissionDialog.setCancelable(false);
                permissionDialog.setMessage(getString(R.string.read_sms_permission_prompt));
                permissionDialog.setButtons(new String[] { getString(R.string.grant), getString(R.string.skip) });

                final CustomDialog dialog = permissionDialog.create(getActivity());

                dialog.getButtonGroup().getButton(0).setOnClickListener(new SmsPermissionClickListener(this, dialog));
                dialog.getButtonGroup().getButton(1).setOnClickListener(new SkipSmsPermissionClickListener(this, dialog));

                dialog.show();
            } else {
                // Request code 1 is the only code onRequestPermissionsResult accepts.
                requestPermissions(new String[] { Manifest.permission.READ_SMS }, 1);
            }
        }
    }

    void submitMobile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("number", mobileNumber);

        ProgressDialog dialog = new ProgressDialog(getActivity());

        String endpointUrl;
        String clientId;
        int method;

        // Three cases. A signed-in user with a stored mobile sends method 2 (Volley's PUT) to that
        // mobile's id. A signed-in user without one sends method 1 (POST) to the mobiles
        // collection. Without an access token, the request posts to the verify path under the
        // client id and shows the sending-code message.
        boolean isAuthUser = userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN");
        if (isAuthUser) {
            if (userPrefs.contains("mobile")) {
                method = 2;
                endpointUrl = String.format("https://api.service.example/mobiles/%s", userPrefs.getJsonField("mobile", "id"));
            } else {
                method = 1;
                endpointUrl = "https://api.service.example/mobiles";
            }
            clientId = "delivery.alsatix.extra:STRICT_USER";
            dialog.setMessageResId(R.string.saving);
        } else {
            method = 1;
            // The URL is built in two steps: the collection path, then /verify appended to it.
            endpointUrl = "https://api.service.example/mobiles";
            endpointUrl = String.format("%s/verify", endpointUrl);
            clientId = "delivery.alsatix.extra:CLIENT";
            dialog.setMessageResId(R.string.sending_code);
        }
        dialog.show();

        // The form id passed last is the same value onStop hands to cancelAll.
        new AuthManager(
                getActivity(),
                clientId,
                method,
                endpointUrl,
                params,
                new MobileResponseListener(this, dialog),
                new MobileErrorCallback(this, dialog),
                formPage.getFormId()
        );
    }

    /**
     * Returns without showing anything when formPage is not set. Sends requestParams as the body
     * and reports failures to ProfileErrorListener.
     */
    final void submitProfile() {
        if (formPage == null) {
            return;
        }

        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessageResId(R.string.saving);
        dialog.show();

        String clientId;
        int method;
        // With an access token the request uses method 2 under the strict-user client; otherwise
        // it uses method 1 under the client id.
        if (userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            method = 2;
            clientId = "delivery.alsatix.extra:STRICT_USER";
        } else {
            method = 1;
            clientId = "delivery.alsatix.extra:CLIENT";
        }

        new AuthManager(
                getActivity(),
                clientId,
                method,
                "https://api.service.example/users",
                requestParams,
                new ProfileResponseListener(this, dialog),
                new ProfileErrorListener(this, dialog),
                formPage.getFormId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a FlowActivity; any other host throws
        // ClassCastException here.
        activity = (FlowActivity) getActivity();
        // Arguments must come from newInstance; a missing bundle or page makes the getFormId calls
        // below throw.
        formPage = getArguments().getParcelable("delivery.alsatix.extra.FORM_PAGE");
        labelViews = new HashMap<>();
        userPrefs = PreferenceStore.getInstance(getContext());

        // The verify-mobile form has no dial-code spinner, so for it the dial-code state and
        // screenSize stay null.
        if (formPage.getFormId().equals("delivery.alsatix.form.VERIFY_MOBILE")) {
            return;
        }
        dialCodeGroups = new SparseArray<>();
        // 232 is only an initial capacity; the list grows as needed.
        dialCodes = new ArrayList<>(232);
        dialCodeAdapter  = new CountryArrayAdapter(activity, "delivery.alsatix.android:MOBILE");

        Display display = activity.getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupForm has to run before loadDialCodes, because only a setup that calls
        // setupDialCodeSpinner leaves dialCodeSpinner non-null.
        View view = inflater.inflate(formPage.getLayoutId(), container, false);
        setupForm(view);
        loadDialCodes();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteCodeEvent(InviteCodeEvent event) {
        // Only the profile form of a user without an access token and with a live view takes the
        // code, which replaces whatever is in the invite field.
        if (!formPage.getFormId().equals("delivery.alsatix.form.PROFILE")) {
            return;
        } else if (userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            return;
        } else if (getView() == null) {
            return;
        }

        IconifiedEditText inviteCodeEditText = ButterKnife.findById(getView(), R.id.invite_code);
        inviteCodeEditText.setText(event.code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and grantResults are not read, so the form is submitted
        // whatever the user chose, as long as the view still exists.
        if (requestCode != 1) {
            return;
        } else if (getView() == null) {
            return;
        }

        if (formPage.getFormId().equals("delivery.alsatix.form.PROFILE")) {
            submitProfile();
        } else if (formPage.getFormId().equals("delivery.alsatix.form.MOBILE")) {
            submitMobile();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onSpinnerBuiltEvent(SpinnerBuiltEvent event) {
        // Needs a stored user and the profile form, which is also the only form that sets
        // mobileInput.
        if (!userPrefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            return;
        } else if (!formPage.getFormId().equals("delivery.alsatix.form.PROFILE")) {
            return;
        }

        JSONObject user = userPrefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");
        try {
            // Takes the first stored mobile; an empty array, a missing key or an unparseable
            // number throws and ends in the catch below.
            JSONArray mobiles = user.getJSONArray("mobiles");
            JSONObject mobile = mobiles.getJSONObject(0);
            PhoneNumberUtil libphonenumberUtil = PhoneNumberUtil.getInstance();

            // The stored country code is the default region, used for numbers written without a
            // leading plus.
            Phonenumber.PhoneNumber phone = libphonenumberUtil.parse(mobile.getString("number"), userPrefs.getString("delivery.alsatix.extra:COUNTRY_CODE"));
            // Selects the first entry whose dial code equals the parsed country code. For example,
            // a number parsed with country code 44 selects the first entry with dial code 44. If
            // no entry matches, the selection stays where it was.
            for (int i = 0; i < dialCodes.size(); ++i) {
                CountryDialCode code = dialCodes.get(i);
                if (code.getDialCode() == phone.getCountryCode()) {
                    dialCodeSpinner.setSelection(i);
                    break;
                }
            }

            // The national number is a long, so leading zeros are lost in the text.
            mobileInput.setText(Long.toString(phone.getNationalNumber()));
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, TAG, "onSpinnerBuiltEvent: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events posted while the fragment is stopped are not delivered here, since it is
        // registered only from here until onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        // Cancels requests still queued under this form id when the fragment stops.
        RequestQueue requestQueue = RequestManager.getInstance(getActivity()).getQueue();
        if (requestQueue != null) {
            requestQueue.cancelAll(formPage.getFormId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerificationCodeEvent(VerificationCodeEvent event) {
        // Only the verify-mobile form with a live view takes the code, which goes into its OTP
        // view.
        if (!formPage.getFormId().equals("delivery.alsatix.form.VERIFY_MOBILE")) {
            return;
        } else if (getView() == null) {
            return;
        }

        OtpView otpView = ButterKnife.findById(getView(), R.id.otp_view);
        otpView.setOTP(event.code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            return;
        } else if (formPage == null) {
            return;
        } else if (!formPage.getFormId().equals("delivery.alsatix.form.VERIFY_MOBILE")) {
            return;
        } else if (getView() == null) {
            return;
        }

        // The label number comes from the stored mobile's number field and falls back to
        // prefilledValues' "number" only when that field gives null.
        if (userPrefs.contains("mobile") || !prefilledValues.isEmpty()) {
            // This local hides the mobileNumber field.
            String mobileNumber = userPrefs.getJsonField("mobile", "number");

            if (mobileNumber == null && !prefilledValues.isEmpty() && prefilledValues.containsKey("number")) {
                mobileNumber = prefilledValues.get("number");
            }

            CustomFontTextView verifyLabel = ButterKnife.findById(getView(), R.id.verify_label);
            verifyLabel.setText(getString(R.string.mobile_verification_label, mobileNumber));
        }
    }

    private void setupLoginForm(View view) {
        LinearLayout formInputs = ButterKnife.findById(view, R.id.form_inputs);
        LinearLayout formattedMobileNumber = ButterKnife.findById(view, R.id.formatted_mobile_number);
        setupDialCodeSpinner(view);
        IconifiedEditText mobileNumber = ButterKnife.findById(view, R.id.mobile_number);
        // The mobile watcher targets the formatted-number layout, not the text field itself.
        mobileNumber.addTextChangedListener(new FormTextWatcher(formInputs, formattedMobileNumber, labelViews));
        IconifiedEditText password = ButterKnife.findById(view, R.id.password);
        password.addTextChangedListener(new FormTextWatcher(formInputs, password, labelViews));
        // The first button of the group signs in; Enter in the password field goes through
        // SubmitOnEnterListener to that button.
        CustomFontButton signIn = ButterKnife.<ButtonGroup>findById(view, R.id.button_group).getButton(0);
        password.setOnEditorActionListener(new SubmitOnEnterListener(this, signIn));
        signIn.setOnClickListener(new LoginClickListener(this, formInputs, mobileNumber, formattedMobileNumber, password, signIn));
        CustomFontTextView forgotPassword = ButterKnife.findById(view, R.id.forgot_password);
        forgotPassword.setOnClickListener(new ResetPasswordFlowClickListener(this));
    }

    private void setupMobileForm(View view) {
        LinearLayout formInputs = ButterKnife.findById(view, R.id.form_inputs);
        formLayouts = new LinearLayout [] { formInputs };
        LinearLayout formattedMobileNumber = ButterKnife.findById(view, R.id.formatted_mobile_number);
        setupDialCodeSpinner(view);
        IconifiedEditText mobileNumber = ButterKnife.findById(view, R.id.mobile_number);
        mobileNumber.addTextChangedListener(new FormTextWatcher(formInputs, formattedMobileNumber, labelViews));
        continueButton = ButterKnife.<ButtonGroup>findById(view, R.id.button_group).getButton(0);
        mobileNumber.setOnEditorActionListener(new SubmitEditorActionListener(this));
        continueButton.setOnClickListener(new PhoneSubmitClickListener(this, formInputs, mobileNumber, formattedMobileNumber));
    }

    private void setupProfileForm(View view) {
        LinearLayout formInputs = ButterKnife.findById(view, R.id.form_inputs);
        IconifiedEditText name = ButterKnife.findById(view, R.id.name);
        name.addTextChangedListener(new FormTextWatcher(formInputs, name, labelViews));
        // Name and email are prefilled from the stored user; a missing key is only logged, and the
        // field stays empty.
        if (userPrefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            JSONObject authUser = userPrefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");
            try {
                name.setText(authUser.getString("name"));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        IconifiedEditText emailAddress = ButterKnife.findById(view, R.id.email_address);
        emailAddress.addTextChangedListener(new FormTextWatcher(formInputs, emailAddress, labelViews));
        if (userPrefs.contains("delivery.alsatix.extra:AUTH_USER")) {
            JSONObject authUser = userPrefs.getJsonObject("delivery.alsatix.extra:AUTH_USER");
            try {
                emailAddress.setText(authUser.getString("email"));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }
        LinearLayout formattedMobileNumber = ButterKnife.findById(view, R.id.formatted_mobile_number);
        setupDialCodeSpinner(view);
        mobileInput = ButterKnife.findById(view, R.id.mobile_number);
        mobileInput.addTextChangedListener(new FormTextWatcher(formInputs, formattedMobileNumber, labelViews));
        IconifiedEditText password = ButterKnife.findById(view, R.id.password);
        password.addTextChangedListener(new FormTextWatcher(formInputs, password, labelViews));
        saveButton = ButterKnife.<ButtonGroup>findById(view, R.id.button_group).getButton(0);
        if (userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            saveButton.setText(R.string.save);
        }
        LinearLayout birthYearInputLayout = ButterKnife.findById(view, R.id.birth_year_input);
        IconifiedEditText birthYear = ButterKnife.findById(view, R.id.birth_year);
        LinearLayout inviteCodeLayout = ButterKnife.findById(view, R.id.form_input);
        IconifiedEditText inviteCode = ButterKnife.findById(view, R.id.invite_code);
        WallpaperView birthYearWallpaper = ButterKnife.findById(view, R.id.birth_year_wallpaper);
        WallpaperView inviteCodeWallpaper = ButterKnife.findById(view, R.id.invite_wallpaper);
        // With an access token the save label is used, the birth-year and invite areas are hidden,
        // and password becomes the last field with a Done action.
        if (userPrefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            birthYearWallpaper.setVisibility(View.GONE);
            inviteCodeWallpaper.setVisibility(View.GONE);
            password.setImeOptions(EditorInfo.IME_ACTION_DONE);
            password.setOnEditorActionListener(new DoneActionListener(this));
        } else {
            // Without a token, birth year and invite code get watchers, the invite code is
            // prefilled from preferences when stored, and Done on it is handled.
            birthYearWallpaper.setVisibility(View.VISIBLE);
            inviteCodeWallpaper.setVisibility(View.VISIBLE);
            birthYear.addTextChangedListener(new FormTextWatcher(birthYearInputLayout, birthYear, labelViews));
            inviteCode.addTextChangedListener(new FormTextWatcher(inviteCodeLayout, inviteCode, labelViews));
            if (userPrefs.contains("delivery.alsatix.extra:INVITE_CODE")) {
                inviteCode.setText(userPrefs.getString("delivery.alsatix.extra:INVITE_CODE"));
            }
            inviteCode.setOnEditorActionListener(new DoneActionListener(this));
        }
        // The listener receives every field and the separate birth-year and invite layouts, even
        // when those areas are hidden.
        saveButton.setOnClickListener(new RegisterClickListener(this,
                formInputs,
                birthYearInputLayout,
                inviteCodeLayout,
                name,
                emailAddress,
                formattedMobileNumber,
                password, birthYear,
                inviteCode
        ));
    }

    private void setupDialCodeSpinner(View view) {
        dialCodeSpinner = ButterKnife.findById(view, R.id.dial_code);
        // The drop-down width is the screen width less 40 dp as converted by UiHelper; for
        // example, 1080 - 120 = 960 pixels where that conversion gives 120.
        dialCodeSpinner.setDropDownWidth(screenSize.x - UiHelper.dpToPx(getActivity(), 40));
        dialCodeSpinner.setAdapter(dialCodeAdapter);
    }

    /* Task that builds spinner data */
    public void loadDialCodes() {
        if (dialCodeSpinner == null) {
            return;
        }
        // The task receives the shared dial-code containers and the adapter that the spinner
        // already uses; onSpinnerBuiltEvent later reads dialCodes.
        CountrySpinnerInitTask spinnerInitTask = new CountrySpinnerInitTask(getActivity(), dialCodeSpinner, dialCodeGroups, dialCodes, dialCodeAdapter);
        spinnerInitTask.execute();
    }

    /**
     * Stores the page under the key onCreate reads, so fragments made here always have non-null
     * arguments.
     */
    public static FormFragment newInstance(FormPage formPage) {
        FormFragment fragment = new FormFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("delivery.alsatix.extra.FORM_PAGE", formPage);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void setupPasswordForm(View view) {
        LinearLayout formInputs = ButterKnife.findById(view, R.id.form_inputs);
        IconifiedEditText password = ButterKnife.findById(view, R.id.password);
        password.addTextChangedListener(new FormTextWatcher(formInputs, password, labelViews));
        CustomFontButton continueButton = ButterKnife.<ButtonGroup>findById(view, R.id.button_group).getButton(0);
        password.setOnEditorActionListener(new SubmitOnEnterListener(this, continueButton));
        continueButton.setOnClickListener(new ResetPasswordClickListener(this, formInputs, password, continueButton));
    }

    private void setupOtpForm(View view) {
        LinearLayout formInputs = ButterKnife.findById(view, R.id.form_inputs);
        OtpView otpView = ButterKnife.findById(view, R.id.otp_view);
        otpView.requestFocus();
        LinearLayout otpLayout = ButterKnife.findById(otpView, R.id.otp_view_layout);
        // Every child of the OTP layout is cast to CustomFontEditText, so the layout must hold
        // only those; each digit gets a watcher on the whole OtpView.
        for (int i=0; i < otpLayout.getChildCount(); ++i) {
            CustomFontEditText digit = (CustomFontEditText) otpLayout.getChildAt(i);
            digit.addTextChangedListener(new FormTextWatcher(formInputs, otpView, labelViews));
        }
        CustomFontButton submitButton = ButterKnife.<ButtonGroup>findById(view, R.id.button_group).getButton(0);
        // The completion handler, verify listener and resend listener all receive the same submit
        // button.
        otpView.setOtpFilledCallbackInterface(new OtpCompleteHandler(this, submitButton));
        submitButton.setOnClickListener(new VerifyClickListener(this, formInputs, otpView, submitButton));
        CustomFontTextView resendCode = ButterKnife.findById(view, R.id.resend_verify_code);
        resendCode.setOnClickListener(new ResendClickListener(this, submitButton, formInputs));
    }

    /**
     * Sends PUT with an empty body under the strict-user client. Its last argument is the
     * activity's session id rather than the form id, so the host must be a BaseActivity.
     */
    protected void fetchUsers() {
        new AuthManager(
                activity.getApplicationContext(),
                "delivery.alsatix.extra:STRICT_USER",
                Request.Method.PUT,
                "https://api.service.example/users",
                new HashMap<>(),
                new SaveUserSuccessListener(this),
                new SaveUserErrorListener(this),
                ((BaseActivity) getActivity()).getSessionId()
        );
    }

    private void setupForm(View view) {
        String formId = formPage.getFormId();
        int formType;
        // Maps the form id to a form type. For example, the profile id gives 0 and then
        // setupProfileForm. An unknown id gives -1, reaches the default branch and gets the login
        // form.
        switch (formId) {
            case "delivery.alsatix.form.LOG_IN":
                formType = 4;
                break;
            case "delivery.alsatix.form.MOBILE":
                formType = 1;
                break;
            case "delivery.alsatix.form.VERIFY_MOBILE":
                formType = 2;
                break;
            case "delivery.alsatix.form.RESET_PASSWORD":
                formType = 3;
                break;
            case "delivery.alsatix.form.PROFILE":
                formType = 0;
                break;
            default:
                formType = -1;
                break;
        }
        switch (formType) {
            case 1:
                setupMobileForm(view);
                break;
            case 2:
                setupOtpForm(view);
                break;
            case 3:
                setupPasswordForm(view);
                break;
            case 4:
            default:
                setupLoginForm(view);
                break;
            case 0:
                setupProfileForm(view);
                break;
        }
    }

    /** Shows field errors from the response, or a generic, network or server error to the user. */
    final void showRequestError(CustomFontButton button, LinearLayout[] formLayouts, VolleyError error) {
        // Server failures are examined first, and only a 422 body holding an errors object skips
        // the dialog; other server failures and unparsable bodies keep the generic message.
        String message = getString(R.string.generic_error);
        if (ErrorTypes.isServerFailure(error)) {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                // new String(byte[]) decodes the body with the platform default charset.
                Log.e(TAG, "Err: " + new String(networkResponse.data));
                if (networkResponse.statusCode == 422) {
                    try {
                        JSONObject responseBody = new JSONObject(new String(networkResponse.data));
                        // Without field errors the generic dialog below is shown
                        if (responseBody.has("errors")) {
                            // Errors go to each layout passed in, not to the formLayouts field
                            // that this parameter hides.
                            for (int i = 0; i < formLayouts.length; i++) {
                                UiHelper.showErrors(getActivity(), responseBody.getJSONObject("errors"), labelViews, formLayouts[i]);
                            }
                            // Returning here skips the dialog, so the user sees only the inline
                            // field errors.
                            return;
                        }
                    } catch (JSONException ex) {
                        Crashlytics.log(Log.ERROR, TAG, "processFormErrors JSONException: " + ex.getMessage());
                        Crashlytics.logException(ex);
                    }
                }
            }
        } else if (error instanceof TimeoutError) {
            message = getString(R.string.generic_server_down);
        } else if (ErrorTypes.isNetworkFailure(error)) {
            message = getString(R.string.no_internet);
        }
        CustomDialog.Builder errorDialog = new CustomDialog.Builder();
        errorDialog.setTitle(getString(R.string.oops));
        errorDialog.setCancelable(true);
        errorDialog.setMessage(message);
        errorDialog.setButtons(new String[]{ getString(R.string.dismiss), getString(R.string.retry) });
        final CustomDialog dialog = errorDialog.create(getActivity());
        dialog.getButtonGroup().getButton(0).setOnClickListener(new DismissClickListener(this, dialog));
        // The second button's listener receives both the dialog and the form's button passed in.
        dialog.getButtonGroup().getButton(1).setOnClickListener(new DismissAndClickListener(this, dialog, button));
        dialog.show();
    }
}
