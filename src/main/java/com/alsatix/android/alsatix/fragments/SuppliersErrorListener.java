/*
 * Turns a failed supplier lookup into one error dialog on the map fragment, plus a crash report
 * for failures other than network ones. The dialog text, and whether it offers a retry, depend on
 * the response status and the error type.
 */
package com.alsatix.android.alsatix.fragments;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed supplier request: the server's message when no supplier serves the point (nothing to
 * retry), otherwise the kind of failure with a retry.
 */
class SuppliersErrorListener implements AuthManager.ErrorCallback {
    final MapFragment fragment;
    final ProgressDialog dialog;

    SuppliersErrorListener(MapFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onError(VolleyError error, boolean sessionExpired) {
        // The dialog is dismissed before the attach check, so the spinner is closed even when the
        // fragment has gone.
        dialog.dismiss();
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        String message = fragment.getString(R.string.generic_error);
        boolean retry = true;
        NetworkResponse networkResponse = error.networkResponse;
        // A 404 body is read as JSON. With a message field, that text is shown without a retry; if
        // parsing fails, the generic text with a retry stays.
        if (networkResponse != null && networkResponse.statusCode == 404) {
            try {
                message = new JSONObject(new String(networkResponse.data)).getString("message");
                retry = false;
            } catch (JSONException e) {
                Log.e(MapFragment.TAG, "Suppliers error body: " + e.getMessage());
            }
        } else if (error instanceof TimeoutError || ErrorTypes.isNetworkFailure(error)) {
            message = fragment.getString(R.string.no_internet);
        }
        fragment.showErrorDialog(message, retry);

        if (!ErrorTypes.isNetworkFailure(error)) {
            Crashlytics.log(Log.ERROR, MapFragment.TAG, "Suppliers ResponseError: " + AppUtils.describeVolleyError(error));
            Crashlytics.logException(error);
        }
    }
}
