package com.alsatix.android.alsatix.rave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Rave card-payment SDK's payment screen (a billing service that these machines
 * cannot reach): it charges nothing and finishes at once with RESULT_CANCELLED. Only a test's own
 * call to answerNextPaymentPaidInTest makes the next payment answer RESULT_SUCCESS.
 */
public class RavePayActivity extends Activity {
    public static final int RESULT_SUCCESS = 111;
    public static final int RESULT_CANCELLED = 333;

    private static boolean nextPaymentPaid;

    /** For tests only: the next payment answers paid; the ones after it are cancelled again. */
    public static synchronized void answerNextPaymentPaidInTest() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takePaidAnswer() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent request = getIntent();
        int theme = request.getIntExtra(RaveConstants.EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        boolean paid = takePaidAnswer();
        JSONObject response = new JSONObject();
        try {
            response.put("status", paid ? "success" : "cancelled");
            response.put("txRef", request.getStringExtra(RaveConstants.EXTRA_TX_REF));
            response.put("amount", request.getDoubleExtra(RaveConstants.EXTRA_AMOUNT, 0));
            response.put("currency", request.getStringExtra(RaveConstants.EXTRA_CURRENCY));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setResult(paid ? RESULT_SUCCESS : RESULT_CANCELLED, new Intent().putExtra("response", response.toString()));
        finish();
    }
}
