/*
 * Click listener for the crop button. It hands each tap to CropImageActivity.cropImage, which
 * saves the cropped area and finishes the activity with the result.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

/**
 * Click listener that crops the image
 */
class CropClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    CropClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Crops the image
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Performs the crop.
        activity.cropImage();
    }
}
