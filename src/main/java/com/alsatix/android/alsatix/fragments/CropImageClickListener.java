/*
 * Click handler that opens CropImageActivity for a result. The fragment, not the activity,
 * receives that result.
 */
package com.alsatix.android.alsatix.fragments;

import android.content.Intent;
import android.view.View;

import com.alsatix.android.alsatix.activities.CropImageActivity;

/**
 * The engraving photo area: it opens the crop screen, whose result comes back to the fragment's
 * onActivityResult under request code 203.
 */
class CropImageClickListener implements View.OnClickListener {
    final BottleEngravingFragment fragment;
    final int storeColor;

    CropImageClickListener(BottleEngravingFragment fragment, int storeColor) {
        this.fragment = fragment;
        this.storeColor = storeColor;
    }

    @Override
    public void onClick(View view) {
        // Calling startActivityForResult on the fragment routes the result to the fragment's
        // onActivityResult. The code 203 must match the value the fragment checks there.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CropImageActivity.class), 203);
    }
}
