/*
 * Retry action for an error notice owned by a ProductsFetchErrorCallback; tapping retry reruns
 * fetchProducts on that callback's productsFragment.
 */
package com.alsatix.android.alsatix.fragments;

import app.delivery.UiHelper;

class ErrorRetryListener implements UiHelper.RetryListener {
  final ProductsFetchErrorCallback owner;
  ErrorRetryListener(ProductsFetchErrorCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onRetry() {
    owner.productsFragment.fetchProducts();
  }
}
