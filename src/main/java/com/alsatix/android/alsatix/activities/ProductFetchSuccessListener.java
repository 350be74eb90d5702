/*
 * Builds an Item from the product object in the response and passes it to the activity's
 * bindProduct. The fields come from the product itself, its category object and the first entry of
 * each of the sale_prices and default_prices arrays; each of these is wrapped in its own model
 * object and set on the Item. The loading panel is hidden first. A JSONException shows a reload
 * notice whose retry calls loadProduct with the same productId, and the error is reported to
 * Crashlytics.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.model.Category;
import app.order.model.DefaultPrice;
import app.order.model.Item;
import app.order.model.SalePrice;
import app.auth.AuthManager;
import app.delivery.UiHelper;

class ProductFetchSuccessListener implements AuthManager.SuccessCallback {
    final ProductActivity activity;
    final int productId;

    ProductFetchSuccessListener(ProductActivity activity, int productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onSuccess(JSONObject response) {
        UiHelper.toggleLoadingPanel(activity, activity.preloaderWrapper, false);
        try {
            JSONObject productJson = response.getJSONObject("product");
            Item product = new Item();
            // Keys go into the Item setters on the same rows as they stand; several setter names
            // differ from their keys, for example image goes into setDescription and pack into
            // setPrice.
            product.setItemId(productJson.getInt("id"));
            product.setName(productJson.getString("name"));
            // The regex matches one backslash and replaceAll drops each one, so a\b becomes ab;
            // the category image gets the same treatment.
            product.setDescription(productJson.getString("image").replaceAll("\\\\",""));
            product.setSku(productJson.getString("description"));
            product.setQuantity(productJson.getInt("size"));
            product.setUnit(productJson.getString("unit"));
            product.setPrice(productJson.getInt("pack"));

            JSONObject categoryJson = productJson.getJSONObject("category");
            Category category = new Category();
            category.setId(categoryJson.getInt("id"));
            category.setName(categoryJson.getString("name"));
            category.setDescription(categoryJson.getString("description"));
            category.setImage(categoryJson.getString("image").replaceAll("\\\\",""));
            // The Category object is stored on the Item through setTax.
            product.setTax(category);

            // Only element 0 is read; an empty sale_prices array makes getJSONObject throw
            // JSONException, so the product goes to the retry path.
            JSONObject salePriceJson = productJson.getJSONArray("sale_prices").getJSONObject(0);
            SalePrice delivery = new SalePrice();
            delivery.setId(salePriceJson.getInt("id"));
            delivery.setCurrency(salePriceJson.getString("currency"));
            // The double is narrowed to float, which keeps about seven significant digits; an
            // amount such as 12.34 is unchanged.
            delivery.setAmount((float) salePriceJson.getDouble("amount"));
            product.setDelivery(delivery);

            // default_prices follows the same rule: only the first entry is read, and an empty
            // array goes to the catch.
            JSONObject defaultPriceJson = productJson.getJSONArray("default_prices").getJSONObject(0);
            DefaultPrice coupon = new DefaultPrice();
            coupon.setId(defaultPriceJson.getInt("id"));
            coupon.setCurrency(defaultPriceJson.getString("currency"));
            coupon.setAmount((float) defaultPriceJson.getDouble("amount"));
            product.setCoupon(coupon);

            activity.bindProduct(product);
        } catch (JSONException e) {
            // Any missing or mistyped field ends up here. bindProduct is not called, so no partly
            // filled product is shown.
            UiHelper.showRetryNotice(activity, activity.preloaderWrapper, activity.getString(R.string.error_message_reload, "the product"), new ProductFetchRetryListener(this));
            // Logs the parse message first, then sends the exception itself.
            Crashlytics.log(Log.ERROR, ProductActivity.TAG, "fetchProduct JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
