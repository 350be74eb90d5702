package com.alsatix.android.alsatix.rave;

/** Stand-in for the Rave card-payment SDK's constants (the SDK is not served here). */
public final class RaveConstants {
    public static final int RAVE_REQUEST_CODE = 4199;

    static final String EXTRA_TX_REF = "txRef";
    static final String EXTRA_AMOUNT = "amount";
    static final String EXTRA_CURRENCY = "currency";
    static final String EXTRA_THEME = "theme";

    private RaveConstants() {
    }
}
