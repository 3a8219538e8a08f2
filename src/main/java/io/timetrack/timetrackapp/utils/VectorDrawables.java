package io.timetrack.timetrackapp.utils;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

public final class VectorDrawables {

    private VectorDrawables() {
    }

    /**
     * Lets vector drawables load through AppCompat wherever a drawable resource is used; call
     * before views are inflated.
     */
    public static void init(Context context) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
