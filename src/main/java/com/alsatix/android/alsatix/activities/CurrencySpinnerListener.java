/*
 * Spinner listener that turns a chosen country into a currency. It looks up the upper-cased
 * country code in the CURRENCY_COUNTRIES JSON object from prefs, stores the upper-cased result as
 * CURRENCY_CODE, updates the Cart, and uploads the key. A country with no entry throws
 * JSONException, which is logged, and the stored currency, the cart and the upload are then
 * skipped.
 */
package com.alsatix.android.alsatix.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.model.Cart;
import app.order.model.CountryDialCode;
import app.delivery.AppUtils;

class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener {
    final PreferencesActivity activity;

    final ArrayList items;


    CurrencySpinnerListener(PreferencesActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CountryDialCode value = (CountryDialCode) this.items.get(position);

        JSONObject currencyCountries = this.activity.prefs.getJsonObject("delivery.alsatix.extra:CURRENCY_COUNTRIES");

        try {
            // Example: country code "gb" is looked up as key "GB", and a mapped value "gbp" is
            // stored as "GBP".
            this.activity.prefs.putString("delivery.alsatix.extra:CURRENCY_CODE", currencyCountries.getString(value.getCountryCode().toUpperCase()).toUpperCase());
            Cart.getInstance(this.activity).update();

            AppUtils.uploadPreference(this.activity, "delivery.alsatix.extra:CURRENCY_CODE", "delivery.alsatix.extra:CURRENCY_SAVED");
        } catch (JSONException e) {
            Log.e(PreferencesActivity.TAG, e.getMessage());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
