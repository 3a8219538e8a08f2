/*
 * Loads drawables by resource id through a static context that init must set first. get tries
 * VectorDrawableCompat and then ContextCompat. It returns null for id 0, before init, or when both
 * loaders throw.
 */
package io.timetrack.timetrackapp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class VC {
    private static Context mContext;

    private VC() {

    }

    @Nullable
    public static Drawable get(@DrawableRes int drawableRes) {
        if (drawableRes == 0) {
            return null;
        }
        if (mContext == null) {
            return null;
        }
        try {
            return VectorDrawableCompat.create(mContext.getResources(), drawableRes, null);
        } catch (Throwable t) {
            try {
                return ContextCompat.getDrawable(mContext, drawableRes);
            } catch (Throwable t2) {
                return null;
            }
        }
    }

    /**
     * The context is held in a static field for the life of the process, so the object passed here
     * stays reachable.
     */
    public static void init(Context context) {
        VC.mContext = context;
    }
}
