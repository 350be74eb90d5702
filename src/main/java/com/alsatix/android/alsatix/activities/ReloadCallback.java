/*
 * Retry hook that reloads the cart for the same position held by the ProductLoadCallback it
 * belongs to.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class ReloadCallback implements UiHelper.RetryListener {
   final ProductLoadCallback host;

   ReloadCallback(ProductLoadCallback host) {
      super();
      this.host = host;
   }

   @Override
   public void onRetry() {
      this.host.activity.loadCart(this.host.position);
   }
}
