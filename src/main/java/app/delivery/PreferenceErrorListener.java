package app.delivery;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import com.android.volley.VolleyError;

import app.auth.AuthManager;

final class PreferenceErrorListener implements AuthManager.ErrorCallback {

        @Override
        public void onError(final VolleyError error, final boolean isActivityFinishing) {
            // Network failures are dropped here; every other error is logged and reported.
            if (!ErrorTypes.isNetworkFailure(error)) {
                String err = null;
                // err stays null when error or its networkResponse is null, and the log line then ends in
                // "null".
                if (error != null && error.networkResponse != null) {
                    err = new String(error.networkResponse.data);
                    Log.e(AppUtils.TAG, "Err: " + err);
                }
                Crashlytics.log(Log.ERROR, AppUtils.TAG, "Save Preference Response Error " + err);
                Crashlytics.logException(error);
            }
        }
    }
