/*
 * Closes the map's error dialog and calls selectLocation again, repeating the lookup for the point
 * under the pin.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Retry button of the map's error dialog: it closes the dialog and asks for the suppliers of the
 * point under the pin again.
 */
class LocationRetryListener implements View.OnClickListener {
    final MapFragment fragment;
    final CustomDialog dialog;

    LocationRetryListener(MapFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so a new failure from selectLocation can open its own dialog
        // without this one still showing.
        dialog.dismiss();
        fragment.selectLocation();
    }
}
