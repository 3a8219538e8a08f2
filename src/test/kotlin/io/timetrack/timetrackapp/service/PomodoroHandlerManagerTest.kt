/*
 * Checks the pomodoro path end to end under Robolectric. The test turns pomodoro mode on for the
 * current user and starts a work log through the app's own activity manager. It then waits for the
 * posted notification and the scheduled alarm, fires that alarm by hand on the shadow alarm
 * manager, and reads the notification that results.
 */
package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.Notification
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.ActivityLogInterval.PomodoroType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Pomodoro timers: in pomodoro mode a started work interval shows the pomodoro notification and sets an alarm
 * for its end (PomodoroHandlerManager); the alarm reaches PomodoroNotificationReceiver, which posts the end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class PomodoroHandlerManagerTest {

    @Test
    fun aWorkIntervalShowsThePomodoroAndItsEndIsPosted() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val graph = graph()
        graph.userManager.currentUser().settings.isPomodoroMode = true
        val type = type(graph, "Essay")
        val log = graph.activityManager.start(type.id, null, PomodoroType.Work)

        waitForNotification(12345)
        val alarm = waitForAlarm(PomodoroNotificationReceiver::class.java)
        // The alarm must fall within one second of the log's start plus 25 minutes, which is
        // 1,500,000 ms. A start at 10:00:00.000 passes only with a trigger between 10:24:59 and
        // 10:25:01.
        assertTrue(Math.abs(log.start.time + 25 * 60_000L - alarm.triggerAtMs) < 1000)
        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        // Firing the alarm only sends its intent; idling the main looper runs the receiver, so the
        // end notification exists before it is read.
        ShadowLooper.idleMainLooper()

        val end = notifications().getNotification(1)!!
        assertEquals(app.getString(R.string.pomodoro_notification_work_complete), end.extras.getString(Notification.EXTRA_TEXT))
    }
}
