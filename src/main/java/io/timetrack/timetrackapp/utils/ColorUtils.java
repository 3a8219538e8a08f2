package io.timetrack.timetrackapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour a theme attribute such as R.attr.colorPrimary resolves to in the context's theme.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /**
     * The colour with its alpha scaled by factor, e.g. 0.5 halves it.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Each channel of the colours summed and divided by count, so a count above the number of
     * colours darkens the result; 0 for a count of 0.
     */
    public static int average(Iterable<Integer> colors, int count) {
        if (count == 0) {
            return 0;
        }
        int alpha = 0, red = 0, green = 0, blue = 0;
        for (int color : colors) {
            alpha += Color.alpha(color);
            red += Color.red(color);
            green += Color.green(color);
            blue += Color.blue(color);
        }
        return Color.argb(alpha / count, red / count, green / count, blue / count);
    }
}
