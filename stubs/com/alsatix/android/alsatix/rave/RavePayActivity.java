package com.alsatix.android.alsatix.rave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Rave card-payment SDK's payment screen (a billing service that these machines
 * cannot reach): it charges nothing and finishes at once with RESULT_CANCELLED.
 */
public class RavePayActivity extends Activity {
    public static final int RESULT_SUCCESS = 111;
    public static final int RESULT_CANCELLED = 333;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELLED, new Intent());
        finish();
    }
}
