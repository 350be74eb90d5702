/*
 * A six-field entry for a one-time code, inflated from the otp_view layout, with one shared focus
 * listener and one shared text watcher attached to all six fields. Both helpers are built with a
 * reference to this view and can reach its package-private fields. The code is read by
 * concatenating the fields in order, and setOTP fills them with one character each.
 */
package com.alsatix.android.alsatix.views.elements;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;

public class OtpView extends LinearLayout {

    CustomFontEditText otpSix;
    /**
     * Never assigned in this class, so it stays null unless set from elsewhere in the package.
     */
    CustomFontEditText currentFocusedEditText;
    OtpFilledCallback otpFilledCallback;

    private CustomFontEditText otpOne;
    private CustomFontEditText otpTwo;
    private CustomFontEditText otpThree;
    private CustomFontEditText otpFour;
    private CustomFontEditText otpFive;


    public OtpView(Context context) {
        super(context);
        initViews();
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates with this view as root, so the six fields become children and the lookups below
        // can find them.
        inflater.inflate(R.layout.otp_view, this);

        otpOne = ButterKnife.findById(this, R.id.otp_one_edit_text);
        otpTwo = ButterKnife.findById(this, R.id.otp_two_edit_text);
        otpThree = ButterKnife.findById(this, R.id.otp_three_edit_text);
        otpFour = ButterKnife.findById(this, R.id.otp_four_edit_text);
        otpFive = ButterKnife.findById(this,R.id.otp_five_edit_text);
        otpSix = ButterKnife.findById(this, R.id.otp_six_edit_text);


        // Listeners are attached only after all six fields are found, since every field gets the
        // same instance.
        setFocusListeners();
        setTextWatchers();
    }

    private void setFocusListeners() {
        OtpFocusListener otpFocusListener = new OtpFocusListener(this);
        otpOne.setOnFocusChangeListener(otpFocusListener);
        otpTwo.setOnFocusChangeListener(otpFocusListener);
        otpThree.setOnFocusChangeListener(otpFocusListener);
        otpFour.setOnFocusChangeListener(otpFocusListener);
        otpFive.setOnFocusChangeListener(otpFocusListener);
        otpSix.setOnFocusChangeListener(otpFocusListener);
    }

    private void setTextWatchers() {
        OtpTextWatcher otpTextWatcher = new OtpTextWatcher(this);
        otpOne.addTextChangedListener(otpTextWatcher);
        otpTwo.addTextChangedListener(otpTextWatcher);
        otpThree.addTextChangedListener(otpTextWatcher);
        otpFour.addTextChangedListener(otpTextWatcher);
        otpFive.addTextChangedListener(otpTextWatcher);
        otpSix.addTextChangedListener(otpTextWatcher);
    }

    public EditText getCurrentFocusedEditText() {
        return currentFocusedEditText;
    }

    /**
     * Counts characters across all fields together, so "12", "", "3", "4", "5", "6" also totals 6.
     */
    public boolean isOtpComplete() {
        return this.readOtp().length() == 6;
    }

    private String readOtp() {
        return otpOne.getText().toString() + otpTwo.getText().toString() + otpThree.getText().toString()
                + otpFour.getText().toString() + otpFive.getText().toString()
                + otpSix.getText().toString();
    }

    public String getOTP() {
        return this.readOtp();
    }

    /**
     * A string that is not exactly 6 characters is logged and ignored, and a null one throws at
     * length(). When the first field's input type equals TYPE_CLASS_NUMBER exactly, a string with
     * any non-digit is also rejected: "12a456" is refused on such fields and accepted on others.
     */
    public void setOTP(String string) {
        if (string.length() != 6) {
            Log.e("OTPView", "Invalid otp param");
            return;
        }
        if (otpOne.getInputType() == InputType.TYPE_CLASS_NUMBER) {
            if(!string.matches("[0-9]+")){
                Log.e("OTPView", "OTP doesn't match INPUT TYPE");
                return;
            }
        }
        // The watcher moves focus on from the focused field, so field one takes focus first. Each
        // setText fires the shared text watcher, in order from field one to field six.
        otpOne.requestFocus();
        otpOne.setText(string.charAt(0)+"");
        otpTwo.setText(string.charAt(1)+"");
        otpThree.setText(string.charAt(2)+"");
        otpFour.setText(string.charAt(3)+"");
        otpFive.setText(string.charAt(4)+"");
        otpSix.setText(string.charAt(5)+"");
    }

    /**
     * Stored in a package-private field; this class never calls it itself.
     */
    public void setOtpFilledCallbackInterface(OtpFilledCallback otpFilledCallbackInterface) {
        this.otpFilledCallback = otpFilledCallbackInterface;
    }

    public interface OtpFilledCallback {
        void onOtpFilled();
    }
}
