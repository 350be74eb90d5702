/*
 * Each setter here ignores its argument and returns this, and initialize starts RavePayActivity
 * with an empty Intent, unlike the SDK, which keeps these payment details for its payment screen.
 */
package com.alsatix.android.alsatix.rave;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Rave card-payment SDK's RavePayManager (a billing service that these machines
 * cannot reach): starts RavePayActivity for a result under RaveConstants.RAVE_REQUEST_CODE. No card
 * is charged, so the payment's details are not kept.
 */
public class RavePayManager {
    private final Activity activity;

    public RavePayManager(Activity activity) {
        this.activity = activity;
    }

    public RavePayManager setAmount(double amount) {
        return this;
    }

    public RavePayManager setCountry(String country) {
        return this;
    }

    public RavePayManager setCurrency(String currency) {
        return this;
    }

    public RavePayManager setEmail(String email) {
        return this;
    }

    public RavePayManager setfName(String firstName) {
        return this;
    }

    public RavePayManager setlName(String lastName) {
        return this;
    }

    public RavePayManager setNarration(String narration) {
        return this;
    }

    public RavePayManager setPublicKey(String publicKey) {
        return this;
    }

    public RavePayManager setSecretKey(String secretKey) {
        return this;
    }

    public RavePayManager setTxRef(String txRef) {
        return this;
    }

    public RavePayManager acceptAccountPayments(boolean accept) {
        return this;
    }

    public RavePayManager acceptCardPayments(boolean accept) {
        return this;
    }

    public RavePayManager onStagingEnv(boolean staging) {
        return this;
    }

    public RavePayManager withTheme(int theme) {
        return this;
    }

    public void initialize() {
        activity.startActivityForResult(new Intent(activity, RavePayActivity.class), RaveConstants.RAVE_REQUEST_CODE);
    }
}
