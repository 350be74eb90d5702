/*
 * Static bitmap helpers: JPEG-then-Base64 encoding, a fill-and-crop resize, and opening an input
 * stream for a Uri by trying it as a file path before falling back to the content resolver. The
 * methods are independent and share only the log tag.
 */
package app.delivery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String TAG = "i";

    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compressing at JPEG quality 90 drops any alpha channel, and Base64.DEFAULT wraps the
        // output with line breaks, so receivers must accept both.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        byte[] bitmapBytes = outputStream.toByteArray();
        String encodedString = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return encodedString;
    }

    public static Bitmap centerCrop(Bitmap sourceBitmap, int newWidth, int newHeight) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // Taking the larger of the two scales makes the image cover the whole target, and the axis
        // that overflows is cropped evenly on both sides. Example: 200x100 into 100x100 gives
        // scales 0.5 and 1, so scale is 1, the scaled size is 200x100, left is -50, and the middle
        // 100 columns remain.
        float scale = Math.max(xScale, yScale);
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;
        RectF destination = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap targetBitmap = Bitmap.createBitmap(newWidth, newHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(sourceBitmap, null, destination, null);
        return targetBitmap;
    }

    public static InputStream getInputStreamFromUri(Context context, Uri uri) {
        InputStream inputStream;
        try {
            // The file-path attempt comes first, and the content resolver is only tried on
            // FileNotFoundException. If both fail, null is returned, so callers must check for it
            // and must close any stream they get.
            File file = new File(uri.getPath());
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException exception) {
            Log.w(TAG, "getInputStreamFromUri: exception while opening input stream from file. try from content resolver");
            try {
                inputStream = context.getApplicationContext().getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException secondException) {
                Log.e(TAG, "getInputStreamFromUri: exception while opening input stream from content resolver. returning");
                inputStream = null;
            }
        }
        return inputStream;
    }
}
