/*
 * Fills a country spinner from the countries.dat asset and posts SpinnerBuiltEvent when done. In
 * the background it parses each asset line into a CountryDialCode, appends it to the caller's
 * country list and groups it by dial code in the caller's sparse array; both collections are
 * mutated in place. The asset is read only while that sparse array is empty, so a later run with
 * filled collections skips parsing and returns the existing list. On the main thread the list goes
 * into the adapter and the spinner selection is set from a match lookup.
 */
package com.alsatix.android.alsatix.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import app.common.core.lib.events.SpinnerBuiltEvent;
import app.order.model.CountryDialCode;
import app.delivery.AppUtils;
import app.delivery.PreferenceStore;

import com.alsatix.android.alsatix.views.adapters.CountryArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CountrySpinnerInitTask extends AsyncTask<Void, Void, ArrayList<CountryDialCode>>{

    private Context context;
    private Spinner spinner;
    /**
     * Keyed by dial code; several countries can share one code, so each key holds a list.
     */
    private SparseArray<ArrayList<CountryDialCode>> countriesByCode;
    private ArrayList<CountryDialCode> countries;
    private CountryArrayAdapter adapter;
    private int selectedPosition = -1;

    PreferenceStore settings;

    private static final String LOG_TAG = "b";

    public CountrySpinnerInitTask(Context context, Spinner spinner, SparseArray<ArrayList<CountryDialCode>> countriesByCode, ArrayList<CountryDialCode> countries, CountryArrayAdapter adapter){
        super();

        this.context = context;
        this.spinner = spinner;
        this.countriesByCode = countriesByCode;
        this.adapter = adapter;

        settings = PreferenceStore.getInstance(this.context);

        this.countries = countries;
    }

    @Override
    protected ArrayList<CountryDialCode> doInBackground(Void... params) {
        // An empty map means nothing has been loaded yet; otherwise the list passed in is returned
        // unchanged.
        if(countriesByCode.size() == 0 ){

            BufferedReader in = null;
            try {
                in = new BufferedReader(
                        new InputStreamReader(context.getApplicationContext().getAssets().open("countries.dat"), "UTF-8"));

                String str;
                // Running line index handed to each entry, so the first line gets 0, the second 1,
                // and so on.
                int count = 0;
                while ((str = in.readLine()) != null) {
                    CountryDialCode entry = new CountryDialCode(context, str, count);
                    countries.add(entry);

                    // The first entry seen for a dial code creates its list; later entries with
                    // the same code join it in file order.
                    ArrayList<CountryDialCode> list = countriesByCode.get(entry.getDialCode());
                    if(list == null) {
                        list = new ArrayList<>();
                        countriesByCode.put(entry.getDialCode(), list);
                    }
                    list.add(entry);

                    count++;
                }
            } catch (IOException e) {
                Crashlytics.log(Log.ERROR, LOG_TAG, "CountrySpinnerInitTask IOException: " + e.getMessage());
                Crashlytics.logException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Crashlytics.log(Log.ERROR, LOG_TAG, "CountrySpinnerInitTask IOException: " + e.getMessage());
                        Crashlytics.logException(e);
                    }
                }
            }
        }

        return countries;
    }

    @Override
    protected void onPostExecute(ArrayList<CountryDialCode> countries) {
        adapter.addAll(countries);

        selectedPosition = AppUtils.findFirstMatch(context, this.countries, adapter);
        // Only a match past the first position is applied; a result of 0 or below leaves the
        // spinner's selection as it is.
        if(selectedPosition > 0){
            spinner.setSelection(selectedPosition);
        }

        // Posted even when the asset could not be read.
        EventBus.getDefault().post(new SpinnerBuiltEvent(true));
    }
}
