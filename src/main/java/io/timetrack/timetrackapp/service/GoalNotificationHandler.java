/*
 * Rebuilds the goal alert alarms from scratch. updateNotifications first cancels an alarm for each
 * notification stored from the last run. It then gathers the future notify times of every
 * unarchived goal from GoalManager, saves them through GoalNotificationManager and sets one
 * wake-up alarm per saved notification. pendingIntent builds the same intent for setting and for
 * cancelling, so the two agree on the action and the request code.
 */
package io.timetrack.timetrackapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.GoalNotificationManager;
import io.timetrack.timetrackapp.core.model.GoalTime;
import io.timetrack.timetrackapp.core.notification.GoalNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the goal alert alarms with one alarm per goal notification still ahead. Each alarm
 * reaches GoalNotificationReceiver with the goal id and the stored notification id.
 */
public class GoalNotificationHandler {

    /**
     * The action holds the notification id, so each notification gets its own PendingIntent even
     * though all of them use request code 0; FLAG_UPDATE_CURRENT refreshes the extras on a match.
     */
    private static PendingIntent pendingIntent(Context context, GoalNotification notification) {
        Intent intent = new Intent(context, GoalNotificationReceiver.class)
                .setAction("io.timetrack.timetrackio.goal_" + notification.getId())
                .putExtra("goal_id", notification.getGoalId())
                .putExtra("id", notification.getId());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void updateNotifications(GoalManager goalManager, GoalNotificationManager goalNotificationManager, Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This runs before the new list is saved, so the alarms cancelled are those of the list
        // stored last time.
        for (GoalNotification old : goalNotificationManager.findGoalNotifications()) {
            alarmManager.cancel(pendingIntent(context, old));
        }

        long now = System.currentTimeMillis();
        List<GoalNotification> notifications = new ArrayList<>();
        for (GoalTime goalTime : goalManager.goalTimes()) {
            if (goalTime.getGoal().isArchived() || goalTime.getNotifyDates() == null) {
                continue;
            }
            for (GoalNotification notification : goalTime.getNotifyDates()) {
                // Times already past are dropped: with now at 1000, a notify time of 1000 is
                // skipped and 1001 is kept.
                if (notification.getNotifyTime() > now) {
                    notifications.add(notification);
                }
            }
        }
        // Saving gives each notification its id, which the alarm carries.
        goalNotificationManager.saveGoalNotifications(notifications);

        // Decided once for all alarms. Before Android S, exact alarms need no permission; from S
        // on, they fall back to inexact ones when the permission is missing.
        boolean exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms();
        for (GoalNotification notification : notifications) {
            if (exact) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.getNotifyTime(), pendingIntent(context, notification));
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, notification.getNotifyTime(), pendingIntent(context, notification));
            }
        }
    }
}
