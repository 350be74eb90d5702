/*
 * Holds the decoded bitmap and a crop window kept in bitmap pixels, and maps between bitmap and
 * view coordinates with a matrix rebuilt before each draw and each touch. A press sets a drag mode
 * (a corner, a move, or nothing), and later moves change only cropRect, which onDraw paints as a
 * shaded frame. Loading or rotating the image replaces the bitmap and resets the window to the
 * whole image. saveCroppedImage cuts cropRect out of the current bitmap and reports success or
 * failure as a CropResult rather than by throwing.
 */
package com.alsatix.android.alsatix.views.elements.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows an image with a crop window over it. Dragging inside the window moves it, dragging a
 * corner resizes it. The image can be rotated, and the part inside the window is cut out and saved
 * to a Uri.
 */
public class CropImageView extends View {

    private static final int MAX_DECODE_SIZE = 2048;
    private static final float MIN_CROP_SIZE = 32;
    /**
     * The four corner values are also the indexes of the corners array in hitTest, so a hit
     * corner's index is its drag mode; the two orders must match.
     */
    private static final int NONE = -1, LEFT_TOP = 0, RIGHT_TOP = 1, LEFT_BOTTOM = 2, RIGHT_BOTTOM = 3, MOVE = 4;

    private Bitmap bitmap;
    /** The crop window in the coordinates of the (rotated) bitmap. */
    private final RectF cropRect = new RectF();
    /**
     * Maps bitmap pixels to view pixels; inverse maps touch points back into bitmap pixels.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Holds NONE, a corner index, or MOVE. It is set on each press and cleared on release or
     * cancel.
     */
    private int dragMode = NONE;
    /**
     * Last touch point in bitmap pixels, used to turn each move into a delta.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent black laid over the image outside the window.
        shadePaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Loads the image, scaled down by powers of two to at most 2048 pixels a side.
     */
    public void setImageUri(Uri uri) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass only reads the size into outWidth and outHeight without allocating
        // pixels. The stream is opened again for the real decode because it cannot be read twice.
        decode(resolver, uri, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 5000 by 3000 image is still 2500 wide at 2, then 1250 by 750 at 4, so it is
        // decoded at a quarter size.
        while (options.outWidth / options.inSampleSize > MAX_DECODE_SIZE
                || options.outHeight / options.inSampleSize > MAX_DECODE_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(resolver, uri, options);
        if (decoded == null) {
            throw new IOException("Cannot decode image " + uri);
        }
        // If decoding fails, the old bitmap and window stay, because the exception comes before
        // these lines.
        bitmap = decoded;
        resetCropRect();
        invalidate();
    }

    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open image " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Rotates the image clockwise by the given degrees; the crop window starts over.
     */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        // At 90 or 270 degrees the width and height swap, so the old window no longer fits and is
        // reset.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        resetCropRect();
        invalidate();
    }

    /**
     * The part of the rotated image inside the crop window, or null without an image.
     */
    private Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect rect = new Rect();
        cropRect.round(rect);
        // Rounds cropRect to whole pixels and copies that region into a new bitmap of that size.
        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Crops the image and writes it to saveUri; the result holds that Uri, or the error.
     */
    public CropResult saveCroppedImage(Uri saveUri, Bitmap.CompressFormat format, int quality) {
        OutputStream out = null;
        try {
            // Every failure, including having no image or being unable to open the stream, ends in
            // a CropResult with the error and a null Uri.
            Bitmap cropped = getCroppedImage();
            if (cropped == null) {
                throw new IOException("No image to crop");
            }
            out = getContext().getContentResolver().openOutputStream(saveUri);
            // compress returning false counts as a write failure.
            if (out == null || !cropped.compress(format, quality, out)) {
                throw new IOException("Cannot write image " + saveUri);
            }
            return new CropResult(saveUri, null);
        } catch (IOException | RuntimeException e) {
            return new CropResult(null, e);
        } finally {
            // Runs on success and failure alike; out stays null when the stream was never opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // The image was written or the error is already in the result.
                }
            }
        }
    }

    /**
     * The window starts as the whole image.
     */
    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /**
     * Fits the whole bitmap inside the padded view, centred and keeping its aspect ratio. A 1000
     * by 500 bitmap in an unpadded 500 by 500 view scales by 0.5 and sits between y 125 and 375.
     */
    private void updateMatrix() {
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF target = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        // Recomputed each time, so touches follow the same mapping as the last draw, even after a
        // size change.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);

        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Moves the image and window into view coordinates for drawing.
        matrix.mapRect(image);
        RectF window = new RectF();
        matrix.mapRect(window, cropRect);
        // Shade the image around the window, then outline the window.
        canvas.drawRect(image.left, image.top, image.right, window.top, shadePaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, shadePaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, shadePaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        // Converts touches to bitmap pixels so they compare directly with cropRect.
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(point[0], point[1]);
                lastX = point[0];
                lastY = point[1];
                // Returning false for a press outside the window means the view does not take the
                // rest of the gesture.
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // A move uses the delta from the previous point, while a corner drag uses the
                    // absolute point.
                    moveWindow(point[0] - lastX, point[1] - lastY);
                } else if (dragMode != NONE) {
                    resizeWindow(dragMode, point[0], point[1]);
                }
                // Stored after every move so the next delta is measured from here.
                lastX = point[0];
                lastY = point[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        // A corner is hit within 24dp of it, measured in image pixels.
        float slop = 24 * getResources().getDisplayMetrics().density / Math.max(matrix.mapRadius(1), 0.0001f);
        float[][] corners = {
                {cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
        // Corners are tried in constant order, so when a small window puts several within reach,
        // the first match wins.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= slop && Math.abs(y - corners[i][1]) <= slop) {
                return i;
            }
        }
        // A press inside the window but away from the corners moves it.
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveWindow(float dx, float dy) {
        // Clamps the delta so the window stays inside the bitmap. With width 1000 and a window
        // from 100 to 900, dx 200 is cut to 100, and the right edge lands on 1000.
        dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resizeWindow(int corner, float x, float y) {
        boolean leftSide = corner == LEFT_TOP || corner == LEFT_BOTTOM;
        boolean topSide = corner == LEFT_TOP || corner == RIGHT_TOP;
        // The opposite corner stays where it is.
        float fixedX = leftSide ? cropRect.right : cropRect.left;
        float fixedY = topSide ? cropRect.bottom : cropRect.top;
        // The room from the fixed corner to the image edge on the dragged side caps the size.
        float maxWidth = leftSide ? fixedX : bitmap.getWidth() - fixedX;
        float maxHeight = topSide ? fixedY : bitmap.getHeight() - fixedY;
        // Width is the distance from the fixed corner, at least MIN_CROP_SIZE and at most
        // maxWidth; when maxWidth is under 32, the cap wins. Because of abs, dragging past the
        // fixed corner does not flip the window, which stays on the dragged side. Example: a
        // right-bottom drag with the fixed corner at x 100, a 1000-wide image and the finger at
        // 1200 gives width min(1100, 900) = 900.
        float width = Math.min(Math.max(Math.abs(x - fixedX), MIN_CROP_SIZE), maxWidth);
        float height = Math.min(Math.max(Math.abs(y - fixedY), MIN_CROP_SIZE), maxHeight);
        float left = leftSide ? fixedX - width : fixedX;
        float top = topSide ? fixedY - height : fixedY;
        cropRect.set(left, top, left + width, top + height);
    }

    /**
     * What the crop screen hands back: the saved image's Uri, or the error that stopped it.
     */
    public static class CropResult implements Parcelable {

        /**
         * When saveCroppedImage builds the result, exactly one of uri and error is set.
         */
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        CropResult(Parcel in) {
            // Read in the order writeToParcel writes them: the Uri first, then the exception
            // through Java serialization.
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = (Exception) in.readSerializable();
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            // A null error is written and read back as null.
            dest.writeSerializable(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
            @Override
            public CropResult createFromParcel(Parcel in) {
                return new CropResult(in);
            }

            @Override
            public CropResult[] newArray(int size) {
                return new CropResult[size];
            }
        };
    }
}
