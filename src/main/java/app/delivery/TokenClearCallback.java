/*
 * Success callback for an auth request: when the server confirms, it sets the stored
 * GCM_TOKEN_REGISTERED flag to false, so the device token counts as unregistered.
 */
package app.delivery;

import android.content.Context;

import app.auth.AuthManager;

import org.json.JSONObject;

final class TokenClearCallback implements AuthManager.SuccessCallback {

    final Context context;

    TokenClearCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(JSONObject response) {

        // mark GCM token as not registered
        PreferenceStore.getInstance(this.context).putBoolean(
                "delivery.alsatix.extra:GCM_TOKEN_REGISTERED",
                false
        );

    }

}
