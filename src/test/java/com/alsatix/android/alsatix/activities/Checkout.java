package com.alsatix.android.alsatix.activities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.order.model.Cart;
import backend.BackendServer;

/** What the checkout tests share: a cart filled as the shop screens fill it, and the host's geocoder. */
final class Checkout {

    private Checkout() {
    }

    /** Puts one unit of each product, as the backend serves it, into the cart. */
    static Cart fillCart(BackendServer backend, Context context, int... productIds) throws Exception {
        AlsatixDatabase.getInstance(context).saveCategories(
                new JSONObject(get(backend, "/api.shop.example/categories")).getJSONArray("categories"));
        Cart cart = Cart.getInstance(context);
        for (int id : productIds) {
            cart.addItem(AppUtils.parseProduct(
                    new JSONObject(get(backend, "/api.shop.example/products/" + id)).getJSONObject("product")));
        }
        return cart;
    }

    private static String get(BackendServer backend, String path) throws Exception {
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The device's geocoder: one street address for each point, as a host's geocoder answers. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, String.format(Locale.US, "%.3f Kenyatta Avenue", latitude));
            address.setAddressLine(1, "Nairobi");
            return Collections.singletonList(address);
        }
    }
}
