/*
 * Success side of the supplier lookup: it closes the progress dialog and, if the fragment is still
 * attached, opens OrderActivity with the destination bundle and any gift. The point comes from the
 * coordinates captured when the request was made, not from the map when the answer arrives. A
 * missing field sends the whole step to the generic error dialog with a retry, so no partial order
 * screen is opened.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.OrderActivity;
import com.alsatix.android.alsatix.dialogs.ProgressDialog;

import app.auth.AuthManager;
import app.order.model.Supplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the supplier and the delivery fee for the chosen point on to the order form, with the
 * point itself and, for a gift, the gift and its details.
 */
class SuppliersResponseListener implements AuthManager.SuccessCallback {
    final MapFragment fragment;
    final ProgressDialog dialog;
    final LatLng coordinates;

    SuppliersResponseListener(MapFragment fragment, ProgressDialog dialog, LatLng coordinates) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.coordinates = coordinates;
    }

    @Override
    public void onSuccess(JSONObject response) {
        dialog.dismiss();
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        try {
            // The expected shape is a supplier object with an id and a delivery object with an
            // amount and a currency; each get throws JSONException when its field is absent or
            // can't be converted.
            Supplier supplier = new Supplier(response.getJSONObject("supplier").getInt("id"));
            JSONObject delivery = response.getJSONObject("delivery");

            Bundle extras = new Bundle();
            extras.putDouble("delivery.alsatix.extra:LOCATION_LATITUDE", coordinates.latitude);
            extras.putDouble("delivery.alsatix.extra:LOCATION_LONGITUDE", coordinates.longitude);
            extras.putDouble("delivery.alsatix.extra:DELIVERY_AMOUNT", delivery.getDouble("amount"));
            extras.putString("delivery.alsatix.extra:DELIVERY_CURRENCY", delivery.getString("currency"));
            extras.putParcelable("delivery.alsatix.extra:ORDER_SUPPLIER", supplier);

            Intent intent = new Intent(fragment.getActivity(), OrderActivity.class);
            // The destination values travel as one nested bundle under a single extra, not as
            // separate intent extras.
            intent.putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", extras);
            if (fragment.gift != null) {
                intent.putExtra("delivery.alsatix.extra:GIFT", fragment.gift);
                // Gift details are attached only together with a gift; details without a gift are
                // dropped.
                if (fragment.giftDetails != null) {
                    intent.putExtra("delivery.alsatix.extra:GIFT_DETAILS", fragment.giftDetails);
                }
            }
            fragment.startActivity(intent);
        } catch (JSONException e) {
            Crashlytics.log(Log.ERROR, MapFragment.TAG, "Suppliers JSONException: " + e.getMessage());
            Crashlytics.logException(e);
            fragment.showErrorDialog(fragment.getString(R.string.generic_error), true);
        }
    }
}
