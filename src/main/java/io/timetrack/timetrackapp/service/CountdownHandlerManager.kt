/*
 * Keeps at most one pending alarm that will broadcast to CountdownNotificationReceiver for the
 * next countdown from ActivityManager. Each call is handed to a single-thread executor, so calls
 * run one at a time, in order, off the caller's thread. Each run first cancels the existing alarm,
 * then sets a new one only if a countdown exists.
 */
package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CountdownHandlerManager() {

    private val LOG: Logger = LoggerFactory.getLogger(CountdownHandlerManager::class.java)
    /**
     * Cancel and reschedule must use this same request code and intent action, or PendingIntent
     * matching would not find the earlier alarm.
     */
    private val reqCode = 0x000256B4;
    /**
     * A single thread keeps one run's cancel from interleaving with another run's set.
     */
    private val notificationExecutor: ExecutorService = Executors.newSingleThreadExecutor()



    fun scheduleCountdownNotification(
        activityManager: ActivityManager,
        typeManager: TypeManager,
        userManager: UserManager,
        context: Context
    ) {
        notificationExecutor.execute {
            scheduleCountdownNotification2(
                activityManager,
                typeManager,
                userManager,
                context
            )
        }
    }

    private fun scheduleCountdownNotification2(
        activityManager: ActivityManager,
        typeManager: TypeManager,
        userManager: UserManager,
        context: Context
    ) {
        LOG.debug("scheduleCountdownNotification")
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent1 = Intent(context, CountdownNotificationReceiver::class.java)
        intent1.action = "io.timetrack.timetrackio.countdown"
        LOG.debug("scheduleCountdownNotification cancel alarm")
        // Cancelling first means a countdown that no longer exists leaves no stale alarm. Intent
        // matching ignores extras, so this intent also matches the scheduled one that carries
        // activityId.
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context,
                reqCode,
                intent1,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val nextCountdown = activityManager.countdownTimer()
        if (nextCountdown != null) {
            val i = Intent(context, CountdownNotificationReceiver::class.java)
            i.action = "io.timetrack.timetrackio.countdown"
            i.putExtra("activityId", nextCountdown.id);
            val p = PendingIntent.getBroadcast(
                context,
                reqCode,
                i,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // From Android 12 on, exact alarms need permission. Without it the code falls back to
            // an inexact alarm of type 0 (RTC_WAKEUP, wall-clock time) that may still fire in idle
            // mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setAlarmClock(
                        AlarmManager.AlarmClockInfo(nextCountdown.notifyDate.time, p),
                        p
                    )
                } else {
                    alarmManager.setAndAllowWhileIdle(0, nextCountdown.notifyDate.time, p)
                }
            } else {
                alarmManager.setAlarmClock(
                    AlarmManager.AlarmClockInfo(nextCountdown.notifyDate.time, p),
                    p
                )
            }
        }
        LOG.debug("scheduleCountdownNotification finished")
    }
}
