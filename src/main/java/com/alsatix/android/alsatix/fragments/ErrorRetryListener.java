package com.alsatix.android.alsatix.fragments;

import app.delivery.UiHelper;

class ErrorRetryListener implements UiHelper.RetryListener {
  final ProductsFetchCallback owner;
  ErrorRetryListener(ProductsFetchCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onRetry() {
    owner.productsFragment.fetchProducts();
  }
}
