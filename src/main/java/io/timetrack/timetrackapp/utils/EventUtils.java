/*
 * Holds an application context, an enabled flag and a MixpanelAPI instance in static fields, set
 * through the init and setter methods; the flag starts false until setEnabled is called and is
 * read back by isEnabled.
 */
package io.timetrack.timetrackapp.utils;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class EventUtils {
    private static Context ctx;
    private static boolean enabled;
    private static MixpanelAPI mixpanel;

    public static void initContext(Context context) {
        ctx = context;
    }

    public static void initMixpanel(MixpanelAPI mixpanelAPI) {
        mixpanel = mixpanelAPI;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void trackEvent(String event) {
    }

    public static void trackEvent(String event, String value) {
    }

    public static void trackErrorEvent(String errorLocation, String error) {
    }
}
