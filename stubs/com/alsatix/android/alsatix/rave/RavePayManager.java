package com.alsatix.android.alsatix.rave;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Rave card-payment SDK's RavePayManager (a billing service that these machines
 * cannot reach): gathers the payment's details and starts RavePayActivity for a result under
 * RaveConstants.RAVE_REQUEST_CODE. No card is charged.
 */
public class RavePayManager {
    private final Activity activity;
    private double amount;
    private String currency;
    private String txRef;
    private int theme;

    public RavePayManager(Activity activity) {
        this.activity = activity;
    }

    public RavePayManager setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public RavePayManager setCountry(String country) {
        return this;
    }

    public RavePayManager setCurrency(String currency) {
        this.currency = currency;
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
        this.txRef = txRef;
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
        this.theme = theme;
        return this;
    }

    public void initialize() {
        Intent intent = new Intent(activity, RavePayActivity.class)
                .putExtra(RaveConstants.EXTRA_TX_REF, txRef)
                .putExtra(RaveConstants.EXTRA_AMOUNT, amount)
                .putExtra(RaveConstants.EXTRA_CURRENCY, currency)
                .putExtra(RaveConstants.EXTRA_THEME, theme);
        activity.startActivityForResult(intent, RaveConstants.RAVE_REQUEST_CODE);
    }
}
