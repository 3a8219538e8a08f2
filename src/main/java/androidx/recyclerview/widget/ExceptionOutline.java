package androidx.recyclerview.widget;

import android.util.Log;

public final class ExceptionOutline {
    /**
     * Logs the prefix followed by the exception, with its stack trace, and returns; the caller
     * then takes its fallback.
     */
    public static void report(String prefix, Exception e) {
        Log.e("ExceptionOutline", prefix + e, e);
    }
}
