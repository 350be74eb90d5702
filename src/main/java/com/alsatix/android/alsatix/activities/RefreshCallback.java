/*
 * Retry listener that reloads the product whose id the owning ProductFetchErrorListener keeps in
 * refreshPid.
 */
package com.alsatix.android.alsatix.activities;

import app.delivery.UiHelper;

class RefreshCallback implements UiHelper.RetryListener {
  final ProductFetchErrorListener owner;

  RefreshCallback(ProductFetchErrorListener owner) {
    this.owner = owner;
  }

  @Override
  public void onRetry() {
    owner.productActivity.loadProductById(owner.refreshPid);
  }
}
