/*
 * Success callback for a token save request: it stores the token given at construction and then
 * sets GCM_TOKEN_REGISTERED to true in the shared preference store.
 */
package app.delivery;

import app.auth.AuthManager;

import org.json.JSONObject;

final class TokenSaveCallback implements AuthManager.SuccessCallback {

    final PreferenceStore prefs;
    final String gcmToken;

    TokenSaveCallback(PreferenceStore prefs, String token){
        this.prefs = prefs;
        this.gcmToken = token;
    }

    @Override
    public void onSuccess(JSONObject response) {

        this.prefs.putString(
                "delivery.alsatix.extra:GCM_TOKEN",
                gcmToken
        );
        this.prefs.putBoolean(
                "delivery.alsatix.extra:GCM_TOKEN_REGISTERED",
                true
        );

    }

}
