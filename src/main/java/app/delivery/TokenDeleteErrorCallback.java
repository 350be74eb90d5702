/*
 * Error callback for the token delete request: network and no-connection failures are ignored,
 * while any other failure, a null error included, has its response body logged locally when
 * present and is reported to Crashlytics.
 */
package app.delivery;

import android.util.Log;

import app.auth.AuthManager;

import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;

final class TokenDeleteErrorCallback implements AuthManager.ErrorCallback {

    @Override
    public void onError(VolleyError error, boolean wasAuthError) {

        // Stays null, and is logged as "null", when there is no error or no network response.
        String errResponse = null;
        if (!ErrorTypes.isNetworkFailure(error)) {
            if (error != null) {
                if (error.networkResponse != null) {
                    errResponse = new String(error.networkResponse.data);
                    Log.e(NotificationHelper.LOG_TAG, "Err: " + errResponse);
                }
            }
            Crashlytics.log(
                    Log.ERROR, NotificationHelper.LOG_TAG,
                    "Delete GCM Response Error " + errResponse
            );
            Crashlytics.logException(error);
        }

    }

}
