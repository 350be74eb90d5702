/*
 * Closes the map's CustomDialog; unlike LocationRetryListener, it leaves the selected location
 * unrequested.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.View;

import com.alsatix.android.alsatix.dialogs.CustomDialog;

/**
 * Dismiss (or okay) button of the map's error dialog.
 */
class ErrorDismissListener implements View.OnClickListener {
    final MapFragment fragment;
    final CustomDialog dialog;

    ErrorDismissListener(MapFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
