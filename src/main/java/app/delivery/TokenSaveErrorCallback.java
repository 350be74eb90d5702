/*
 * Error callback for a token save request. Every failure first sets the GCM_TOKEN_REGISTERED flag
 * to false, so the token counts as unregistered whatever the cause. Network and no-connection
 * failures stop there; any other failure writes a Crashlytics message with the response body when
 * one exists.
 */
package app.delivery;

import android.util.Log;

import app.auth.AuthManager;

import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;

final class TokenSaveErrorCallback implements AuthManager.ErrorCallback {

    final PreferenceStore prefs;

    TokenSaveErrorCallback(PreferenceStore prefs){
        this.prefs = prefs;
    }

    @Override
    public void onError(VolleyError error, boolean wasAuthError) {

        String errResponse = null;
        Log.e(NotificationHelper.LOG_TAG, "Error saving GCM token");
        // mark GCM token as not registered
        this.prefs.putBoolean(
                "delivery.alsatix.extra:GCM_TOKEN_REGISTERED",
                false
        );
        if (!ErrorTypes.isNetworkFailure(error)) {
            if (error != null) {
                if (error.networkResponse != null) {
                    // Decoded with the platform default charset. errResponse stays null when there
                    // is no error or no error.networkResponse.
                    errResponse = new String(error.networkResponse.data);
                    Log.e(NotificationHelper.LOG_TAG , "Err: " + errResponse);
                }
            }
            Crashlytics.log(
                    Log.ERROR, NotificationHelper.LOG_TAG,
                    "Save GCM Response Error " + errResponse
            );
            // Also reached when error is null, because only the two network error types are
            // filtered out above.
            Crashlytics.logException(error);
        }

    }

}
