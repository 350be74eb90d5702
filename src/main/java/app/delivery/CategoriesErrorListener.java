/*
 * Forwards each error to the wrapped callback unchanged, except that isActivityFinishing is always
 * passed as false, whatever value arrived.
 */
package app.delivery;

import com.android.volley.VolleyError;

import app.auth.AuthManager;

final class CategoriesErrorListener implements AuthManager.ErrorCallback {
        final AuthManager.ErrorCallback callback;

        CategoriesErrorListener(AuthManager.ErrorCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(final VolleyError error, final boolean isActivityFinishing) {
            callback.onError(error, false);
        }
    }
