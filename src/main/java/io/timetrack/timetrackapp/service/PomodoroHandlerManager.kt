/*
 * Sets or clears the single alarm for the end of the current pomodoro interval.
 * schedulePomodoroNotifications always cancels first, then reads the current pomodoro from
 * ActivityManager and the interval lengths from the user's pomodoro settings. If anything it needs
 * is missing, it returns with no alarm left. Otherwise it adds the interval's type name to the
 * intent and sets a wake-up alarm at the start time plus the interval length.
 */
package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Keeps one alarm set for the end of the running pomodoro or break. It reaches
 * PomodoroNotificationReceiver with the interval's PomodoroType name.
 */
class PomodoroHandlerManager {

    private val LOG: Logger = LoggerFactory.getLogger(PomodoroHandlerManager::class.java)
    /**
     * The same request code and action are used for cancelling and for setting, so the cancel
     * finds the alarm set on the last call.
     */
    private val reqCode = 0x000256B6

    fun schedulePomodoroNotifications(activityManager: ActivityManager, userManager: UserManager, context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, PomodoroNotificationReceiver::class.java)
        intent.action = "io.timetrack.timetrackio.pomodoro"
        // Extras do not take part in matching, so this also cancels an alarm set with another type.
        alarmManager.cancel(PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))

        // Each early return here leaves the alarm cancelled: no current pomodoro, no start time,
        // or no pomodoro settings.
        val activity = activityManager.currentPomodoro()?.activity ?: return
        val start = activity.start ?: return
        val settings = userManager.currentUser().pomodoroSettings ?: return
        val guid = activity.typeGuid ?: ""
        // The same lengths the pomodoro screen counts down from.
        val seconds = when (activity.pomodoroType) {
            ActivityLogInterval.PomodoroType.Work -> settings.getPomodoroTimeInSeconds(guid)
            ActivityLogInterval.PomodoroType.ShortBreak -> settings.getBreakTimeInSeconds(guid)
            ActivityLogInterval.PomodoroType.LongBreak -> settings.getLongBreakTimeInSeconds(guid)
            else -> return
        }
        // Seconds become milliseconds added to the start time: a 1500-second work interval begun
        // at 1,000,000 ms ends at 2,500,000 ms. Any other pomodoro type has already returned.
        val end = start.time + seconds * 1000L
        LOG.debug("schedulePomodoroNotifications: " + activity.pomodoroType + " ends at " + end)

        // Added only after the cancel, since extras do not affect matching; FLAG_UPDATE_CURRENT
        // then replaces the type on the existing pending intent.
        intent.putExtra("pomodoroType", activity.pomodoroType.name)
        val p = PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // Exact timing needs permission from Android S on; without it, the alarm may fire somewhat
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, end, p)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, end, p)
        }
    }
}
