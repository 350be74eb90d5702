/*
 * Keeps one process-wide Volley RequestQueue, created lazily by the first getInstance call. The
 * class is also the URL rewriter of the queue's HurlStack, so every queued request passes through
 * rewriteUrl before it connects.
 */
package app.auth;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app-wide Volley queue. Its HurlStack rewrites the placeholder hosts onto the base URL
 * named by the system property "alsatix.backend" (https://host/path?q becomes base/host/path?q);
 * with the property unset, URLs are left as they are. The connectivity probe uses the same mapping.
 */
public class RequestManager implements HurlStack.UrlRewriter {

    private static RequestManager instance;
    private final RequestQueue queue;

    private RequestManager(Context context) {
        // Using the application context keeps the singleton from holding on to an Activity.
        queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(this));
    }

    /**
     * Synchronized so two first calls cannot build two queues; later calls ignore their context
     * argument.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getQueue() {
        return queue;
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        String base = System.getProperty("alsatix.backend");
        // When there is no "://", indexOf gives -1, so hostStart is 2 and the check below returns
        // the URL unchanged.
        int hostStart = originalUrl.indexOf("://") + 3;
        if (base == null || base.isEmpty() || hostStart < 3) {
            return originalUrl;
        }
        String rest = originalUrl.substring(hostStart);
        String host = rest.split("[/?#]", 2)[0];
        if (!host.endsWith(".example")) {
            return originalUrl;
        }
        return (base.endsWith("/") ? base : base + "/") + rest;
    }
}
