/*
 * Builds and sends one JSON request per constructor call; the AuthManager object keeps no state of
 * its own. The constructor reads the bearer token from PreferenceStore unless the mode is the
 * CLIENT constant, wraps the inputs in an ApiRequest, tags it and adds it to RequestManager's
 * shared queue. Volley then calls getParams and getHeaders while sending and parseNetworkResponse
 * on a worker thread. It finally calls deliverResponse or deliverError, which hand the result to
 * the caller's callbacks on the main thread.
 */
package app.auth;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.delivery.PreferenceStore;

/**
 * Sends one request on RequestManager's queue as soon as it is built. The params go as a form
 * body (for GET and DELETE the URL carries the query). The user modes STRICT_USER and LOOSE_USER
 * send the stored access token as a bearer token when there is one; CLIENT sends none. The answer
 * must be a JSON object.
 */
public class AuthManager {

    /**
     * Receives the parsed JSON object after a successful response.
     */
    public interface SuccessCallback {
        void onSuccess(JSONObject response);
    }

    /**
     * Receives any failure, including a ParseError when the body is not a JSON object.
     */
    public interface ErrorCallback {
        void onError(VolleyError error, boolean flag);
    }

    /**
     * The tag is the only handle the caller keeps, because the request is never returned; Volley
     * can cancel all requests with the same tag.
     */
    public AuthManager(Context context, String mode, int method, String url, HashMap<String, String> params,
                       SuccessCallback successCallback, ErrorCallback errorCallback, String tag) {
        String token = null;
        // Any mode string other than the exact CLIENT constant reads the token, so an unknown mode
        // behaves like a user mode.
        if (!"delivery.alsatix.extra:CLIENT".equals(mode)) {
            token = PreferenceStore.getInstance(context).getString("delivery.alsatix.extra:ACCESS_TOKEN");
        }
        ApiRequest request = new ApiRequest(method, url, params, token, successCallback, errorCallback);
        request.setTag(tag);
        // Adding to the queue starts the request; there is no separate send call.
        RequestManager.getInstance(context).getQueue().add(request);
    }

    static class ApiRequest extends Request<JSONObject> {
        final Map<String, String> params;
        final String token;
        final SuccessCallback successCallback;
        final ErrorCallback errorCallback;

        ApiRequest(int method, String url, Map<String, String> params, String token,
                   SuccessCallback successCallback, ErrorCallback errorCallback) {
            // Volley's own error listener is left null because failures reach the caller through
            // the overridden deliverError.
            super(method, url, null);
            this.params = params;
            this.token = token;
            this.successCallback = successCallback;
            this.errorCallback = errorCallback;
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley form-encodes this map into the body; a null or empty map sends no body.
            return params;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A new map is built per call, and with no token the request carries no extra headers.
            Map<String, String> headers = new HashMap<>();
            if (token != null) {
                headers.put("Authorization", "Bearer " + token);
            }
            return headers;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header, and UTF-8 is used when the
                // header names none.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                // Cache headers are passed on so Volley's cache can store the entry; a body that
                // is a JSON array or plain text fails here with JSONException.
                return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException | JSONException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(JSONObject response) {
            successCallback.onSuccess(response);
        }

        @Override
        public void deliverError(VolleyError error) {
            // No error callback reads the flag, so it is always false.
            errorCallback.onError(error, false);
        }
    }
}
