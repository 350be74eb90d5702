/*
 * Spinner listener on the preferences screen that stores the chosen country's code in upper case,
 * reloads the shared Cart, and then calls AppUtils.uploadPreference with the COUNTRY_CODE key and
 * the COUNTRY_SAVED key.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.order.model.Cart;
import app.order.model.CountryDialCode;
import app.delivery.AppUtils;

class CountrySpinnerListener implements  AdapterView.OnItemSelectedListener {
    final PreferencesActivity activity;

    final ArrayList items;


    CountrySpinnerListener(PreferencesActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, so items must be in the spinner adapter's order, and
        // each element must be a CountryDialCode or the cast throws.
        CountryDialCode value = (CountryDialCode) this.items.get(position);

        // Stored before the upload call, which is given only key names and not the value itself.
        this.activity.prefs.putString("delivery.alsatix.extra:COUNTRY_CODE", value.getCountryCode().toUpperCase());
        Cart.getInstance(this.activity).reload();

        AppUtils.uploadPreference(this.activity, "delivery.alsatix.extra:COUNTRY_CODE", "delivery.alsatix.extra:COUNTRY_SAVED");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
