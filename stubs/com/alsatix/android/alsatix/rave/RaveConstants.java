package com.alsatix.android.alsatix.rave;

/** Stand-in for the Rave card-payment SDK's constants (the SDK is not served here). */
public final class RaveConstants {
    public static final int RAVE_REQUEST_CODE = 4199;

    private RaveConstants() {
    }
}
