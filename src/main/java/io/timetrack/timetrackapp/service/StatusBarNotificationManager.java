package io.timetrack.timetrackapp.service;

import android.app.NotificationManager;
import android.content.Context;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;

/**
 * Keeps the ongoing status-bar notifications in step with the current activities. The work is
 * NotificationService's update, run in-process on the caller's thread.
 */
public class StatusBarNotificationManager {
    private final NotificationManager notificationManager;
    private final ActivityManager activityManager;
    private final TypeManager typeManager;
    private final UserManager userManager;

    public StatusBarNotificationManager(NotificationManager notificationManager, ActivityManager activityManager, TypeManager typeManager, UserManager userManager) {
        this.notificationManager = notificationManager;
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.userManager = userManager;
    }

    public void updateNotifications(Context context) {
        NotificationService.update(context, notificationManager, activityManager, typeManager, userManager);
    }
}
