/*
 * Turns one page of the orders response into Basket objects and appends them to the activity's
 * order list. onSuccess first hides whichever loader matches the list's state, then reads the
 * "data" array. An empty array only shows an empty-state retry notice when nothing is loaded yet.
 * Each element is mapped, with its nested contact, location, products, optional rating and
 * optional gift details, into a new Basket. The handler shares orders, page, allPagesLoaded,
 * loading and adapter with OrdersActivity, and the retry handlers it creates call fetchOrders on
 * that activity.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthManager;
import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.order.model.Basket;
import app.order.model.Category;
import app.order.model.Charge;
import app.order.model.Discount;
import app.order.model.Item;
import app.order.model.Contact;
import app.order.model.Receipt;
import app.order.model.SalePrice;

/**
 * Handler for OnResponse callback
 */
class OrdersFetchHandler implements AuthManager.SuccessCallback {
    final OrdersActivity activity;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    OrdersFetchHandler(OrdersActivity activity) {
        this.activity = activity;
    }

    /**
     * @param response Current response
     */
    @Override
    public void onSuccess(JSONObject response) {
        Log.e(OrdersActivity.TAG, response.toString());
        // A non-empty list means this is a later page, so showSuggestions is called on the adapter
        // with false; on the first page the full-screen loading panel is hidden instead.
        if (activity.orders.size() > 0) {
            UiHelper.showSuggestions(activity.adapter, false);
        } else {
            UiHelper.toggleLoadingPanel(activity, activity.relativeLayout, false);
        }
        try {
            // A missing "data" key throws here and goes to the catch block, so nothing is
            // appended.
            JSONArray orders = response.getJSONArray("data");
            if (orders.length() == 0) {
                // An empty page after earlier pages leaves the list, page and allPagesLoaded
                // unchanged and shows no notice.
                if (activity.orders.size() == 0) {
                    UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_empty, "orders"), new OrdersEmptyRetryHandler(this));
                }
            } else {
                // Every key read below is required. A missing key or a wrong type throws
                // JSONException and abandons the page; it is added only once every order is read.
                ArrayList<Basket> parsed = new ArrayList<>();
                for (int x = 0; x < orders.length(); ++x) {
                    JSONObject orderedProducts = (JSONObject) orders.get(x);

                    // Top-level fields are copied into the Basket setters as they stand; getInt
                    // and getDouble throw when a value is neither a number nor a numeric string.
                    Basket order = new Basket();
                    order.setCount(orderedProducts.getInt("id"));
                    order.setCouponCode(orderedProducts.getString("status"));
                    order.setNote(orderedProducts.getString("currency"));
                    order.setSubtotal(orderedProducts.getDouble("delivery_amount"));
                    order.setDeliveryFee(orderedProducts.getDouble("discount_amount"));

                    // contact and location are required objects; a JSON null or a missing key
                    // throws and drops the whole page.
                    JSONObject contactObject = orderedProducts.getJSONObject("contact");
                    Contact contact = new Contact();
                    contact.setId(contactObject.getInt("id"));
                    contact.setName(contactObject.getString("name"));
                    contact.setEmail(contactObject.getString("email"));
                    contact.setNumber(contactObject.getString("number"));
                    order.setContact(contact);

                    JSONObject shippingObject = orderedProducts.getJSONObject("location");
                    Charge charge = new Charge();
                    charge.setQuantity(shippingObject.getInt("id"));
                    charge.setPrice(shippingObject.getDouble("latitude"));
                    charge.setTax(shippingObject.getDouble("longitude"));

                    charge.setLabel(shippingObject.getString("description"));

                    order.setCharge(charge);


                    // products may be an empty array, which gives the Basket an empty item list
                    // rather than null.
                    JSONArray orderedProductsArray = orderedProducts.getJSONArray("products");

                    ArrayList<Item> list = new ArrayList<Item>();
                    for(int a = 0; a < orderedProductsArray.length(); ++a) {
                        JSONObject item = orderedProductsArray.getJSONObject(a);

                        Item lineItem = new Item();

                        lineItem.setItemId(item.getInt("id"));
                        lineItem.setName(item.getString("name"));
                        // The regex matches one backslash, so every backslash is removed, e.g.
                        // img\/a.png becomes img/a.png.
                        lineItem.setDescription(item.getString("image").replaceAll("\\\\",""));
                        lineItem.setSku(item.getString("description"));
                        lineItem.setQuantity(item.getInt("size"));
                        lineItem.setUnit(item.getString("unit"));
                        // getInt truncates a fractional pack value toward zero, e.g. 2.9 becomes
                        // 2.
                        lineItem.setPrice(item.getInt("pack"));

                        JSONObject categoryJson = item.getJSONObject("category");
                        Category cat = new Category();

                        cat.setId(categoryJson.getInt("id"));
                        cat.setName(categoryJson.getString("name"));
                        cat.setDescription(categoryJson.getString("description"));
                        cat.setImage(categoryJson.getString("image").replaceAll("\\\\",""));

                        lineItem.setTax(cat);

                        JSONObject pivotJson = item.getJSONObject("pivot");

                        lineItem.setWeight(pivotJson.getInt("quantity"));

                        SalePrice price = new SalePrice();
                        price.setCurrency(pivotJson.getString("saleCurrency"));
                        // saleAmount is read as a double and narrowed to float, so very precise
                        // amounts lose digits.
                        price.setAmount((float)pivotJson.getDouble("saleAmount"));

                        lineItem.setDelivery(price);
                        // Every parsed item is marked taxable; no key in the response is consulted
                        // for this.
                        lineItem.setTaxable(true);

                        list.add(lineItem);
                    }

                    order.setItems(list);
                    // rating is optional: absent or JSON null leaves the discount unset, but once
                    // present, all five inner keys are required.
                    boolean rating = orderedProducts.has("rating");
                    if(rating && !orderedProducts.isNull("rating")) {
                        JSONObject ratingObject = orderedProducts.getJSONObject("rating");
                        Discount discount = new Discount();
                        discount.setPercent(ratingObject.getInt("id"));
                        discount.setAmount(ratingObject.getDouble("rate"));
                        discount.setCode(ratingObject.getString("comment"));
                        discount.setLabel(ratingObject.getString("created_at"));
                        discount.setDescription(ratingObject.getString("updated_at"));
                        order.setDiscount(discount);
                    }

                    boolean hasGift = orderedProducts.has("gift_details");
                    // gift_details follows the same rule; its nested gift object is handed to
                    // AppUtils.parseProductListing.
                    if(hasGift && !orderedProducts.isNull("gift_details")) {
                        JSONObject giftObject = orderedProducts.getJSONObject("gift_details");
                        Receipt giftMeta = new Receipt();
                        giftMeta.setType(giftObject.getInt("id"));
                        giftMeta.setOrder(AppUtils.parseProductListing(giftObject.getJSONObject("gift")));
                        giftMeta.setTitle(giftObject.getString("recipient_name"));
                        giftMeta.setDescription(giftObject.getString("recipient_mobile_number"));
                        giftMeta.setMessage(giftObject.getString("front_label"));
                        giftMeta.setStatus(giftObject.getString("back_label"));
                        giftMeta.setCurrency(giftObject.getString("currency"));
                        giftMeta.setTotal(giftObject.getDouble("amount"));
                        order.setReceipt(giftMeta);
                    }

                    // These two timestamps are required, so an order without them fails the page
                    // even after all its nested parts parsed.
                    order.setPaymentRef(orderedProducts.getString("created_at"));
                    order.setDeliveryAddress(orderedProducts.getString("updated_at"));

                    parsed.add(order);
                }
                // total is read before the page is added, so if it is missing, the list stays as
                // it was. Orders are appended, never replaced, so the list builds up across pages.
                // E.g. with total 25 and pages of 10, the third page brings the count to 25 and
                // sets allPagesLoaded instead of advancing page.
                int total = response.getInt("total");
                activity.orders.addAll(parsed);
                // Using >= rather than == keeps allPagesLoaded set if more orders are loaded than
                // total, e.g. 26 loaded against a total of 25.
                if (activity.orders.size() >= total) {
                    activity.allPagesLoaded = true;
                } else {
                    ++activity.page;
                }
                // The adapter is refreshed only when a non-empty page was appended.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse failure shows a retry notice only when nothing is on screen; with earlier
            // pages loaded, it is only reported to Crashlytics.
            if (activity.orders.size() == 0) {
                UiHelper.showRetryNotice(activity, activity.relativeLayout, activity.getString(R.string.error_message_reload, "orders"), new OrdersErrorRetryHandler(this));
            }
            Crashlytics.log(Log.ERROR, OrdersActivity.TAG, "fetchOrders JSONException: " + e.getMessage());
            Crashlytics.logException(e);
        }
        // Reached after a normal parse, an empty page or a JSONException, so the activity's
        // loading flag is cleared on each of those paths.
        activity.loading = false;
    }
}
