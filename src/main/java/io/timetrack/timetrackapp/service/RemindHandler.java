package io.timetrack.timetrackapp.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import io.timetrack.timetrackapp.core.DayHour;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.RemindSettings;
import io.timetrack.timetrackapp.core.model.User;

import java.util.Calendar;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one alarm set for the next "what are you doing" reminder. Within each chosen day-hour
 * slot a reminder is due every interval minutes from the full hour (an interval of 60 or more
 * gives one per hour). RemindNotificationReceiver shows it and calls update again for the next.
 */
public class RemindHandler {
    private static final Logger LOG = LoggerFactory.getLogger(RemindHandler.class);
    static final String ACTION = "io.timetrack.timetrackapp.remindme";
    private static final int REQUEST_CODE = 0x000256B5;

    private final Context context;
    private final UserManager userManager;

    @Inject
    public RemindHandler(Context context, UserManager userManager) {
        this.context = context;
        this.userManager = userManager;
    }

    /**
     * Returns the next due time after now in epoch ms, or -1 when reminders are off or no slot is
     * chosen.
     */
    static long nextRemindTime(RemindSettings settings, long now) {
        Set<DayHour> hours = settings.getDayHours();
        if (!settings.isEnabled() || hours == null || hours.isEmpty()) {
            return -1;
        }
        int step = Math.max(1, Math.min(settings.getInterval(), 60));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // A week and one hour covers every slot once, whatever hour it is now.
        for (int h = 0; h <= 7 * 24; h++) {
            if (hours.contains(new DayHour(calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY)))) {
                for (int minute = 0; minute < 60; minute += step) {
                    long time = calendar.getTimeInMillis() + minute * 60_000L;
                    if (time > now) {
                        return time;
                    }
                }
            }
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        return -1;
    }

    public void update() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, RemindNotificationReceiver.class).setAction(ACTION);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);

        User user = userManager.currentUser();
        long next = user == null || user.getRemindSettings() == null ? -1 : nextRemindTime(user.getRemindSettings(), System.currentTimeMillis());
        LOG.debug("Next reminder at " + next);
        if (next < 0) {
            return;
        }
        // Exact alarms need permission from S on; without it the alarm may come a little late.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pendingIntent);
        }
    }
}
