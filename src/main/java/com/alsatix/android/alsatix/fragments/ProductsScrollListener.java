/*
 * Endless scrolling for the products list: onLoadMore ignores its page argument and calls
 * fetchProducts, which relies on the fragment's own page counter.
 */
package com.alsatix.android.alsatix.fragments;

import android.support.v7.widget.LinearLayoutManager;

import app.views.scroll.EndlessScrollListener;

class ProductsScrollListener extends EndlessScrollListener {
  final ProductsFragment fragment;
  ProductsScrollListener(ProductsFragment fragment, LinearLayoutManager layoutManager) {
    super(layoutManager);
    this.fragment = fragment;
  }
  @Override
  public void onLoadMore(int page) {
    fragment.fetchProducts();
  }
}
