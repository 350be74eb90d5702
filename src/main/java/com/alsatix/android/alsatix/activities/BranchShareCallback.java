/*
 * Receives the result of a Branch link request and, only when there is no error, stores the URL as
 * the product activity's share text and fades its share control to full opacity.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

class BranchShareCallback implements Branch.BranchLinkCreateListener {
   final ProductActivity activity;

   BranchShareCallback(ProductActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onLinkCreate(String url, BranchError error) {
      if(error == null) {
         Log.i("BRANCH SDK", "got my Branch link to share: " + url);
         // On an error nothing changes, so the share text and the share control's opacity stay as
         // they were.
         this.activity.shareText = url;
         this.activity.share.animate().alpha(1f);
      }
   }
}
