/*
 * Adapter that shows CountryDialCode entries in a spinner in one of three modes, MOBILE, COUNTRY
 * or CURRENCY, passed as the full mode strings. Drop-down rows show the name, code and flag of the
 * item at their position, while the closed spinner shows the currently selected item. CURRENCY
 * mode looks up the upper-cased country code in one JSON object from PreferenceStore to get a
 * currency code, then looks that code up in a second object to get a display name. A mode matching
 * none of the three leaves name and code empty.
 */
package com.alsatix.android.alsatix.views.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.ButterKnife;

import app.order.model.CountryDialCode;
import app.delivery.PreferenceStore;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class CountryArrayAdapter extends ArrayAdapter<CountryDialCode> {

    private String mode;
    private PreferenceStore settings;
    /**
     * Upper-cased country code to currency code; read only in CURRENCY mode.
     */
    private JSONObject currencyCountries;
    /**
     * Currency code to display name.
     */
    private JSONObject currencyNames;
    private LayoutInflater inflater;

    private static final String TAG = "N";

    public CountryArrayAdapter(Context context, String mode) {
        super(context, 0);

        this.mode = mode;

        this.settings = PreferenceStore.getInstance(context);

        inflater = LayoutInflater.from(context);

        currencyCountries = settings.getJsonObject("delivery.alsatix.extra:CURRENCY_COUNTRIES");
        currencyNames = settings.getJsonObject("delivery.alsatix.extra:CURRENCY_NAMES");
    }

    public String getMode() {
        return mode;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        CountryViewHolder countryViewHolder;

        // A recycled row reuses its cached holder, so the three child views are looked up once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country_drop, parent, false);
            countryViewHolder = new CountryViewHolder();

            countryViewHolder.imageView = ButterKnife.findById(convertView, R.id.image);
            countryViewHolder.countryName = ButterKnife.findById(convertView, R.id.country_name);
            countryViewHolder.countryCode = ButterKnife.findById(convertView, R.id.country_code);

            convertView.setTag(countryViewHolder);
        } else {
            countryViewHolder = (CountryViewHolder) convertView.getTag();
        }

        CountryDialCode country = getItem(position);
        if (country != null) {
            String name = "", code;
            if (mode.equals("delivery.alsatix.android:MOBILE") || mode.equals("delivery.alsatix.android:COUNTRY")) {
                name = country.getCountryName();
            } else if (mode.equals("delivery.alsatix.android:CURRENCY")) {
                try {
                    // A missing key in either object throws JSONException, which is logged and
                    // leaves the name empty.
                    name = currencyNames.getString(currencyCountries.getString(country.getCountryCode().toUpperCase(Locale.ROOT)));
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            countryViewHolder.countryName.setText(name);

            // MOBILE shows the dial code text, COUNTRY the country code, CURRENCY the mapped
            // currency code; each is upper-cased before display.
            if (mode.equals("delivery.alsatix.android:MOBILE")) {
                code = country.getDialCodeText();
            } else if (mode.equals("delivery.alsatix.android:COUNTRY")) {
                code = country.getCountryCode();
            } else if (mode.equals("delivery.alsatix.android:CURRENCY")) {
                try {
                    code = currencyCountries.getString(country.getCountryCode().toUpperCase(Locale.ROOT));
                } catch (JSONException e) {
                    // Falls back to an empty code so the upper-casing below still has a string.
                    code = "";
                    Log.e(TAG, e.getMessage());
                }
            } else {
                code = "";
            }

            countryViewHolder.countryCode.setText(code.toUpperCase());

            countryViewHolder.imageView.setImageResource(country.getFlagResId());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The closed view ignores position and renders the spinner's selected item instead.
        int selectedPosition = ((AdapterView) parent).getSelectedItemPosition();
        CountryDialCode country = getItem(selectedPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_country, parent, false);
        }

        ImageView imageView = ButterKnife.findById(convertView, R.id.image);
        imageView.setImageResource(country.getFlagResId());

        CustomFontTextView countryCode = ButterKnife.findById(convertView, R.id.country_code);

        CustomFontTextView countryName = ButterKnife.findById(convertView, R.id.country_name);
        String name = "", code = "";
        // MOBILE puts the dial code text in the name field and hides the code field.
        if (mode.equals("delivery.alsatix.android:MOBILE")) {
            name = country.getDialCodeText();
            countryCode.setVisibility(View.GONE);
        } else if (mode.equals("delivery.alsatix.android:COUNTRY")) {
            name = country.getCountryName();
            code = country.getCountryCode();
        } else if (mode.equals("delivery.alsatix.android:CURRENCY")) {
            // If the first lookup throws, both fields stay empty; if only the second throws, the
            // code is shown without a name.
            try {
                code = currencyCountries.getString(country.getCountryCode().toUpperCase(Locale.ROOT));
                name = currencyNames.getString(code);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        countryName.setText(name);
        countryCode.setText(code.toUpperCase());

        return convertView;
    }

    private static class CountryViewHolder {
        public ImageView imageView;
        public CustomFontTextView countryName, countryCode;
    }
}
