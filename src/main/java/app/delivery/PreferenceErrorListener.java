package app.delivery;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import b.a.b.y;

import app.auth.AuthManager;

final class PreferenceErrorListener implements AuthManager.ErrorCallback {

        @Override
        public void onError(final y error, final boolean isActivityFinishing) {
            y toLog = error;
            // Network failures are dropped here; every other error is logged and reported.
            if (!ErrorTypes.isNetworkFailure(toLog)) {
                String err = null;
                // err stays null when error or its a is null, and the log line then ends in
                // "null".
                if (toLog != null && toLog.a != null) {
                    err = new String(toLog.a.b);
                    Log.e(AppUtils.TAG, "Err: " + err);
                }
                Crashlytics.log(Log.ERROR, AppUtils.TAG, "Save Preference Response Error " + err);
                Crashlytics.logException(toLog);
            }
        }
    }
