package io.branch.indexing;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import io.branch.referral.Branch;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;

/**
 * Stand-in for Branch's shared content. Its title, description, image and index modes feed
 * Branch's content index and link previews, which the stand-in has not; a link carries only its
 * control parameters.
 */
public class BranchUniversalObject {
    public enum CONTENT_INDEX_MODE {
        PUBLIC
    }

    public BranchUniversalObject setCanonicalIdentifier(String identifier) {
        return this;
    }

    public BranchUniversalObject setCanonicalUrl(String url) {
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject setLocalIndexMode(CONTENT_INDEX_MODE mode) {
        return this;
    }

    public BranchUniversalObject setContentMetadata(ContentMetadata metadata) {
        return this;
    }

    /** Calls back on the main thread with a link on Branch.LINK_HOST whose query is the control parameters. */
    public void generateShortUrl(Context context, LinkProperties properties, final Branch.BranchLinkCreateListener callback) {
        // Builds a long link from the control parameters alone, with no request, while Branch's
        // service returns a short link and can report a BranchError.
        Uri.Builder link = Uri.parse(Branch.LINK_HOST).buildUpon();
        for (Map.Entry<String, String> parameter : properties.getControlParams().entrySet()) {
            link.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        final String url = link.build().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }
}
