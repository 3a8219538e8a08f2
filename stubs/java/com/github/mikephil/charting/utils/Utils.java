/*
 * Stand-in for MPAndroidChart's Utils: the dp-to-pixel conversion the app and the chart
 * stand-ins use.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
