/*
 * Writes a two-colour PNG into the cache directory and hands it to the crop screen as the answer
 * to the chooser the screen opens. The test then rotates the photo, shrinks the crop window with a
 * simulated drag and checks the saved crop. photo builds the fixture and drag replays a down,
 * move, up gesture. The test works out where the scaled image lies in the view so the drag lands
 * on its corner. Native graphics mode lets bitmap drawing, compression and decoding work on real
 * pixels.
 */
package com.alsatix.android.alsatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageUtils;
import com.alsatix.android.alsatix.views.elements.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest extends AppTest {

    /** A 200 x 100 photo: red on the left half, blue on the right. */
    static Uri photo(File dir) throws Exception {
        // ARGB_8888 bitmaps are saved as PNG, which is lossless, so the later pixel check sees the
        // exact red written here.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * All three events share the down time as the gesture start and are spaced 10 ms apart. A meta
     * state of 0 means no modifier keys are held.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pickedPhotoIsRotatedAndCroppedToTheWindow() throws Exception {
        CropImageActivity activity = launch(CropImageActivity.class, new Intent(app, CropImageActivity.class)).get();
        // The intent the screen started for a result is passed back to receiveResult, so the photo
        // is delivered to that same request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo(app.getCacheDir())));

        // turned clockwise the photo stands 100 x 200, red above blue; the window's bottom corner
        // is dragged up to the middle, leaving the red square
        activity.findViewById(R.id.rotate).performClick();
        View cropper = activity.findViewById(R.id.crop_image_view);
        // The image is assumed to be fitted and centred. For example, in a 400 x 600 view the 100
        // x 200 rotated image scales by min(4, 3) = 3 to 300 x 600, giving left = 50 and top = 0.
        float scale = Math.min(cropper.getWidth() / 100f, cropper.getHeight() / 200f);
        float left = (cropper.getWidth() - 100 * scale) / 2, top = (cropper.getHeight() - 200 * scale) / 2;
        // The drag starts at the image's bottom-right corner and moves straight up to half its
        // height. That leaves the window over the top 100 x 100 of the rotated image, which is its
        // red half.
        drag(cropper, left + 100 * scale, top + 200 * scale, left + 100 * scale, top + 100 * scale);
        activity.findViewById(R.id.crop).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropImageView.CropResult result = CropImageUtils.getCropResult(shadowOf(activity).getResultIntent());
        Bitmap cropped = BitmapFactory.decodeFile(result.getUri().getPath());
        assertNotNull(cropped);
        // The crop is measured in image pixels, not view pixels, so it is 100 x 100 whatever the
        // scale.
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // Pixel (95, 95) lies near the crop's bottom corner, beside the red and blue boundary.
        // Thresholds rather than equality let small colour shifts pass, while a blue pixel still
        // fails.
        int corner = cropped.getPixel(95, 95);
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.blue(corner) < 60);
    }
}
