/*
 * Completes ProductsActivity's category load. It hides the loading panel, then either shows a
 * retry notice for the same category or rebuilds the pager and tabs and selects the requested
 * category.
 */
package com.alsatix.android.alsatix.activities;

import app.auth.AuthManager;
import app.delivery.UiHelper;

import com.alsatix.android.alsatix.R;

import org.json.JSONObject;

class ProductsCategoryCallback implements AuthManager.SuccessCallback {
    final ProductsActivity activity;
    final int categoryId;

    ProductsCategoryCallback(ProductsActivity _activity, int _categoryId) {
        activity = _activity; categoryId = _categoryId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        UiHelper.toggleLoadingPanel(activity, activity.productsLayout, false);

        // A null response counts as failure even on this success path, and its retry repeats
        // loadCategory with the same id.
        if (response == null) {
            UiHelper.showRetryNotice(activity, activity.productsLayout, activity.getString(
                R.string.error_message_reload, "the category"), new ReloadProductsRetryCallback(this)
            );
            return;
        }

        // The pager was built from the empty local table: rebuild it and its tabs from the saved
        // categories before picking one.
        activity.pagerAdapter = activity.new ProductsPagerAdapter(activity, activity.getSupportFragmentManager());
        activity.pager.setAdapter(activity.pagerAdapter);
        activity.tabs.setViewPager(activity.pager);

        activity.selectCategory(categoryId, true);
    }
}
