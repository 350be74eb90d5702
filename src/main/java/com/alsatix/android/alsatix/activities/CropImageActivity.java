/*
 * Opens the system content picker as soon as it is created and loads the chosen image into the
 * crop view. It then waits for the crop or rotate button. cropImage writes the crop to a new cache
 * file, and finishWith turns the resulting CropResult into the activity result. A failed load or
 * save also goes through finishWith, carrying the IOException, while a cancelled pick ends the
 * screen with RESULT_CANCELED.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageUtils;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

/**
 * Crops (and rotates) a photo that the user picks for the bottle engraving. The cropped photo
 * goes back as a CropImageUtils result: RESULT_OK with its Uri, or the error code with the error.
 */
public class CropImageActivity extends BaseActivity {
    /**
     * Matches the picker's answer in onActivityResult; results with other request codes are
     * ignored there.
     */
    static final int PICK_IMAGE_REQUEST_CODE = 200;

    /**
     * How the screen crops: the rotate button turns the photo by rotationDegrees.
     */
    static class CropImageOptions {
        int rotationDegrees = 90;
    }

    CropImageView cropImageView;
    CropImageOptions cropOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Must exist before the rotate button can be tapped, because RotateClickListener reads
        // rotationDegrees from it.
        cropOptions = new CropImageOptions();
        cropImageView = findViewById(R.id.crop_image_view);
        findViewById(R.id.crop).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.rotate).setOnClickListener(new RotateClickListener(this));

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(Intent.createChooser(pick, null), PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            // A picker that returns no Uri counts as cancelled, the same as backing out of it.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    cropImageView.setImageUri(data.getData());
                } catch (IOException e) {
                    // The screen ends at once with the error result code and the exception, rather
                    // than staying open with an empty crop view.
                    finishWith(new CropImageView.CropResult(null, e));
                }
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Saves the part inside the crop window and returns it to the caller.
     */
    void cropImage() {
        try {
            // A new file for each crop: the engraving page shows the photo by its Uri, and an
            // image view does not reload a Uri that it already shows.
            Uri output = Uri.fromFile(File.createTempFile("cropped", ".jpg", getCacheDir()));
            // Saved as JPEG at quality 90. saveCroppedImage returns a CropResult, and finishWith
            // checks it for an error.
            finishWith(cropImageView.saveCroppedImage(output, Bitmap.CompressFormat.JPEG, 90));
        } catch (IOException e) {
            finishWith(new CropImageView.CropResult(null, e));
        }
    }

    void rotateImage(int degrees) {
        cropImageView.rotateImage(degrees);
    }

    private void finishWith(CropImageView.CropResult result) {
        // A result without an error gives RESULT_OK, and any error gives
        // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE. Both send the same result intent built from the
        // CropResult.
        int resultCode = result.getError() == null ? RESULT_OK : CropImageUtils.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
        setResult(resultCode, CropImageUtils.getResultIntent(result));
        finish();
    }
}
