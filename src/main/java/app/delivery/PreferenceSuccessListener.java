/*
 * Marks a request as done by writing true under the given key when it succeeds. The response data
 * is not read.
 */
package app.delivery;

import org.json.JSONObject;

import app.auth.AuthManager;

final class PreferenceSuccessListener implements AuthManager.SuccessCallback {
        final PreferenceStore store;
        final String key;

        PreferenceSuccessListener(PreferenceStore store, String key) {
            this.store = store;
            this.key = key;
        }

        @Override
        public void onSuccess(JSONObject data) {
            store.putBoolean(key, true);
        }
    }
