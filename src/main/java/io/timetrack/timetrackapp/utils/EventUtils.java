package io.timetrack.timetrackapp.utils;

import android.content.Context;

/**
 * Holds whichever context was passed last. Each call replaces the previous one.
 */
public class EventUtils {
    private static Context ctx;
    public static void initContext(Context context) {
        ctx = context;
    }

    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, String value) {
    }

    public static void trackErrorEvent(String errorLocation, String error) {
    }
}
