/*
 * Gathers the result code and extra key that both screens must agree on, with helpers that put a
 * CropResult into an intent and take it back out.
 */
package com.alsatix.android.alsatix.views.elements.cropper;

import android.content.Intent;

/**
 * The contract between the crop screen and the screen that starts it: error result 204 and the
 * CropResult in the result intent.
 */
public final class CropImageUtils {

    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImageUtils() {
    }

    /**
     * The result that the crop screen returned, or null when it returned none (cancelled).
     */
    public static CropImageView.CropResult getCropResult(Intent data) {
        // A null intent gives null, and an intent without the extra also gives null from
        // getParcelableExtra.
        return data != null ? data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /**
     * The intent that the crop screen hands back with setResult.
     */
    public static Intent getResultIntent(CropImageView.CropResult result) {
        Intent intent = new Intent();
        // Stored under CROP_IMAGE_EXTRA_RESULT, the same key getCropResult reads.
        intent.putExtra(CROP_IMAGE_EXTRA_RESULT, result);
        return intent;
    }
}
