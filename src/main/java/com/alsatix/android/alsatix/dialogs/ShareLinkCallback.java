/*
 * Receives the link from Branch: on success it stores the url in shareUrl, which
 * ShareClickListener needs, and fades the share view to full opacity; on error nothing changes.
 */
package com.alsatix.android.alsatix.dialogs;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

class ShareLinkCallback implements Branch.BranchLinkCreateListener {
    final ProductDialog dialog;

    ShareLinkCallback(ProductDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLinkCreate(String url, BranchError error) {
        if (error == null) {
            this.dialog.shareUrl = url;
            this.dialog.share.animate().alpha(1.0f);

        }
    }
}
