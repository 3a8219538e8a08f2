/*
 * Tints drawables in SRC_IN mode, so each drawable's shape is filled with the given color, and
 * classifies colors as light or dark.
 */
package io.timetrack.timetrackapp.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Utilities for tinting drawables and checking how light a color is.
 */
public final class TintUtils {

    private TintUtils() {
    }

    @CheckResult
    @Nullable
    public static Drawable createTintedDrawable(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable == null) {
            return null;
        }
        // A vector drawable gets a color filter on the very instance passed in. Other drawables
        // are mutated and wrapped first, so the tint stays off other drawables that share their
        // state.
        if (drawable instanceof VectorDrawable) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            return drawable;
        } else {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
            DrawableCompat.setTint(drawable, color);
            return drawable;
        }
    }

    /**
     * Determines whether a color is light or dark, based on a weighted brightness formula.
     */
    public static boolean isColorLight(@ColorInt int color) {
        // Black, white and transparent are decided directly, and transparent counts as light.
        if (color == Color.BLACK) return false;
        else if (color == Color.WHITE || color == Color.TRANSPARENT) return true;
        // Example: pure red (255,0,0) gives brightness 0.299 and darkness 0.701, so it is dark.
        // Mid gray 128 gives darkness of about 0.5, so it is also dark.
        final double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness < 0.4;
    }
}
