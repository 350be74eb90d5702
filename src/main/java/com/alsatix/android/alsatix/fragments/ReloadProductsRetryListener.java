/*
 * Retry action for the notice shown when a products response could not be parsed; it reruns
 * fetchProducts on the fetch listener's fragment.
 */
package com.alsatix.android.alsatix.fragments;

import app.delivery.UiHelper;

class ReloadProductsRetryListener implements UiHelper.RetryListener {
  final ProductsFetchListener fetcher;
  ReloadProductsRetryListener(ProductsFetchListener fetcher) {
    this.fetcher = fetcher;
  }
  @Override
  public void onRetry() {
    fetcher.fragment.fetchProducts();
  }
}
