/*
 * Retry action for the notice shown when the first products page comes back empty; it reruns
 * fetchProducts on the fetch listener's fragment.
 */
package com.alsatix.android.alsatix.fragments;

import app.delivery.UiHelper;

class EmptyProductsRetryListener implements UiHelper.RetryListener {
  final ProductsFetchListener fetcher;
  EmptyProductsRetryListener(ProductsFetchListener fetcher) {
    this.fetcher = fetcher;
  }
  @Override
  public void onRetry() {
    fetcher.fragment.fetchProducts();
  }
}
