/*
 * Click listener for the rotate button. It reads the step from CropImageActivity's cropOptions on
 * each tap, so a changed rotationDegrees applies to every later rotation.
 */
package com.alsatix.android.alsatix.activities;

import android.view.View;

/**
 * Click listener that rotates the image
 */
class RotateClickListener implements View.OnClickListener {
    final CropImageActivity activity;

    /**
     * Constructor
     *
     * @param activity Current activity
     */
    RotateClickListener(CropImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Rotates the image
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Rotates by the value held in cropOptions.rotationDegrees. No cropping happens on this click.
        activity.rotateImage(activity.cropOptions.rotationDegrees);
    }
}
