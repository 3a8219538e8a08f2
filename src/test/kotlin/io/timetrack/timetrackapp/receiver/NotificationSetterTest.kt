/*
 * Builds the state a reboot should restore: a running Sleep log whose notification 101 is awaited,
 * and reminders turned on for one day-hour and saved for the current user. It then clears every
 * notification and confirms that no alarm is scheduled. Next it sends BOOT_COMPLETED to the app,
 * runs the main looper, and checks that notification 101 is back and that the next alarm targets
 * RemindNotificationReceiver. graph, type, notifications and waitForNotification are shared
 * helpers from the service test package.
 */
package io.timetrack.timetrackapp.receiver

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.DayHour
import io.timetrack.timetrackapp.service.RemindNotificationReceiver
import io.timetrack.timetrackapp.service.graph
import io.timetrack.timetrackapp.service.notifications
import io.timetrack.timetrackapp.service.type
import io.timetrack.timetrackapp.service.waitForNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** After a reboot, which clears notifications and alarms, BOOT_COMPLETED brings back both. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class NotificationSetterTest {

    @Test
    fun bootCompletedRestoresTheOngoingNotificationAndTheReminder() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val graph = graph()
        graph.activityManager.start(type(graph, "Sleep").id, null)
        // Waits for the notification to be posted before the reboot is simulated, so a late post
        // cannot pass the final check on its own.
        waitForNotification(101)
        val user = graph.userManager.currentUser()
        user.remindSettings.isEnabled = true
        user.remindSettings.dayHours = setOf(DayHour(2, 9))
        graph.userManager.save(user)

        // The reboot: nothing shown, nothing scheduled.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Checked before the boot broadcast, so the alarm found afterwards can only have been set
        // after BOOT_COMPLETED; at this point none is scheduled.
        assertEquals(0, alarms.scheduledAlarms.size)

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Runs the app's boot receiver and any work it posts to the main looper before the checks.
        ShadowLooper.idleMainLooper()

        assertNotNull(notifications().getNotification(101))
        // peekNextScheduledAlarm gives the earliest scheduled alarm; the saved intent of its
        // PendingIntent names the receiver the alarm will reach.
        assertEquals(RemindNotificationReceiver::class.java.name,
            shadowOf(alarms.peekNextScheduledAlarm()!!.operation).savedIntent.component!!.className)
    }
}
