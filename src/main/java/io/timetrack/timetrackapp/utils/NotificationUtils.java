/*
 * Looks up the app's notification channels through the system NotificationManager, so callers must
 * be on Android O or newer. Each call fetches a fresh channel list from the manager.
 */
package io.timetrack.timetrackapp.utils;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtils {
    private NotificationUtils() {

    }

    /**
     * Returns the first channel whose id equals id exactly, or null if none matches.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel findNotificationChannel(Context context, String id) {
        NotificationManager mgr = context.getSystemService(NotificationManager.class);
        List<NotificationChannel> channels = mgr.getNotificationChannels();
        for (NotificationChannel ch : channels) {
            if (ch.getId().equals(id)) {
                return ch;
            }
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static List<NotificationChannel> findNotificationChannelsForGroup(Context
                                                                                     context, String group) {
        List<NotificationChannel> result = new ArrayList<>();
        NotificationManager mgr = context.getSystemService(NotificationManager.class);
        List<NotificationChannel> channels = mgr.getNotificationChannels();
        for (NotificationChannel ch : channels) {
            // Matching ignores case, and channels with no group never match because
            // equalsIgnoreCase(null) is false.
            if (group.equalsIgnoreCase(ch.getGroup())) {
                result.add(ch);
            }
        }
        return result;
    }
}
