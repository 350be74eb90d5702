/*
 * Color helpers that lighten or darken a color by shifting its HSV value by 0.1, resolving
 * resource ids through ContextCompat first, plus tinting a drawable through DrawableCompat.
 */
package app.delivery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class ColorUtils {

    public static int darkenColor(Context context, int colorId) {
        int color = ContextCompat.getColor(context, colorId);
        return darkenColor(color);
    }

    public static int lightenColor(Context context, int colorId) {
        float[] mixedColors = new float[3];
        int color = ContextCompat.getColor(context, colorId);
        Color.colorToHSV(color, mixedColors);
        // Raises the HSV value by 0.1, so 0.5 becomes 0.6. Unlike darkening, there is no overload
        // that takes a raw color int.
        mixedColors[2] += 0.1f;
        return Color.HSVToColor(mixedColors);
    }

    public static int darkenColor(int color) {
        float[] mixedColors = new float[3];
        Color.colorToHSV(color, mixedColors);
        mixedColors[2] -= 0.1f;
        return Color.HSVToColor(mixedColors);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        // Calling mutate() keeps the tint from spreading to other drawables that share the same
        // constant state, such as other users of the same resource.
        DrawableCompat.setTint(drawable.mutate(), color);
        return drawable;
    }
}
