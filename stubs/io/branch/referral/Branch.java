package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Branch's deep-link SDK (its host is Branch's link service, which needs a key and
 * can't be had here): links are made on the device on one placeholder link host, and a session
 * is the query of the link that the activity was opened with.
 */
public class Branch {
    /** The host of the links made here; the manifest lets FlowActivity open them. */
    public static final String LINK_HOST = "https://link.shop.example/";

    private static Branch instance;

    /** The link whose session was handed last: each opening of a link is read once. */
    private Uri handed;

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    /**
     * The context is ignored here, while Branch's getAutoInstance reads the app's Branch key
     * through it.
     */
    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getInstance() {
        return instance;
    }

    /** Hands the listener, on the main thread, the link's query parameters, or an empty session. */
    public void initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        // Only the query parameters are handed on, while a Branch session also carries its own
        // keys, such as +clicked_branch_link.
        Map<String, String> parameters = new HashMap<>();
        if (data != null && data != handed) {
            for (String name : data.getQueryParameterNames()) {
                parameters.put(name, data.getQueryParameter(name));
            }
        }
        handed = data;
        final JSONObject session = new JSONObject(parameters);
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(session, null));
    }
}
