/*
 * Reverse-geocodes one coordinate pair into a single address string on a background thread and
 * posts it as AddressChangeEvent on the default EventBus. The Geocoder uses the device's default
 * locale and asks for at most one match, whose address lines are joined with ", ". An IOException
 * or an empty result gives null, and then nothing is posted.
 */
package com.alsatix.android.alsatix.tasks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import app.shared.core.common.event.AddressChangeEvent;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FetchAddress extends AsyncTask<String, Void, String> {

    Context context;
    LatLng coordinates;

    private static final String TAG = FetchAddress.class.getSimpleName();

    public FetchAddress(Context context, LatLng coordinates) {
        super();

        this.context = context;
        this.coordinates = coordinates;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Execution parameters are ignored; the coordinates come from the constructor.
        final double lat = coordinates.latitude;
        final double lng = coordinates.longitude;

        String result = null;
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());

        try {
            List<Address> list = geoCoder.getFromLocation(
                    lat, lng, 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                StringBuilder sb = new StringBuilder();
                // Indices run from 0 to getMaxAddressLineIndex inclusive, for example lines "1
                // Main St" and "Springfield" become "1 Main St, Springfield"; a max index of -1
                // gives an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i).toString());
                    if (i < address.getMaxAddressLineIndex()) sb.append(", ");
                }

                result = sb.toString();
            }
        } catch (IOException ex) {
            Crashlytics.log(Log.ERROR, TAG, "Unable connect to Geocoder");
            Crashlytics.logException(ex);
        }

        return result;
    }

    @Override
    protected void onPostExecute(String data) {
        super.onPostExecute(data);

        if (data != null) {
            EventBus.getDefault().post(new AddressChangeEvent(data));
        }
    }
}
