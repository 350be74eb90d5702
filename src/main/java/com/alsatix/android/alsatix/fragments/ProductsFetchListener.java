/*
 * Consumes one page of products for ProductsFragment. It appends the parsed items to the list,
 * then either advances the page counter or appends a suggestion row once the list reaches the
 * reported total. An empty or unparsable first page shows a retry notice, and the loading and
 * searching flags are cleared on every path that runs to the end.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.shop.core.data.model.Suggestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProductsFetchListener implements AuthManager.SuccessCallback {
  final ProductsFragment fragment;
  ProductsFetchListener(ProductsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(JSONObject response) {
    // A null context means the fragment is detached, so nothing is updated.
    if (fragment.getContext() == null) {
      return;
    }
    // With products already listed the inline loader is hidden, and on the first page the full
    // loading panel is hidden instead.
    if (fragment.products.size() > 0) {
      UiHelper.showSuggestions(fragment.adapter, false);
    } else {
      UiHelper.toggleLoadingPanel(fragment.getContext(), fragment.relativeLayout, false);
    }
    try {
      JSONArray items = response.getJSONArray("data");
      // An empty later page silently ends loading, and only an empty first page shows the retry
      // notice.
      if (items.length() == 0) {
        if (fragment.products.size() == 0) {
          String message = fragment.getActivity().getString(R.string.error_message_empty, "products");
          UiHelper.showRetryNotice(fragment.getContext(), fragment.relativeLayout, message, new EmptyProductsRetryListener(this));
        }
      } else {
        for (int i = 0; i < items.length(); i++) {
          fragment.products.add(AppUtils.parseProduct((JSONObject) items.get(i)));
        }
        // Check if we have reached the last page
        if (fragment.products.size() >= response.getInt("total")) {
          fragment.adapter.addItem(new Suggestion("product_suggestion"));
        } else {
          fragment.page++;
        }
        fragment.adapter.notifyDataSetChanged();
      }
    } catch (JSONException e) {
      if (fragment.products.size() == 0) {
        Context context = fragment.getContext();
        String msg = fragment.getActivity().getString(R.string.error_message_reload, "products");
        UiHelper.showRetryNotice(context, fragment.relativeLayout, msg, new ReloadProductsRetryListener(this));
      }
      Crashlytics.log(Log.ERROR, ProductsFragment.TAG, "fetchProducts JSONException");
      Crashlytics.logException(e);
    }
    fragment.loading = false;
    fragment.searching = false;
    // With few products and no stock item yet, fetch the next page once more
    if (fragment.products.size() <= 10
        && !fragment.adapter.containsType("stock")) {
      // viewReady is cleared after the call, so this extra fetch fires at most once each time
      // viewReady is set.
      if (fragment.viewReady) {
        fragment.fetchProducts();
        fragment.viewReady = false;
      }
    }
  }
}
