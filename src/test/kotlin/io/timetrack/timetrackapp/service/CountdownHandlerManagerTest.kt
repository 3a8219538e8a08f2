package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.Notification
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.robolectric.shadows.ShadowLooper

/**
 * Countdown timers: a log started with a countdown sets an alarm for its end (CountdownHandlerManager); the
 * alarm reaches CountdownNotificationReceiver, which posts that the countdown is over.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class CountdownHandlerManagerTest {

    @Test
    fun aCountdownLogSetsAnAlarmThatPostsItsEnd() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val graph = graph()
        val type = type(graph, "Tea")
        val log = graph.activityManager.start(type.id, null, 3L).started

        val alarm = waitForAlarm(CountdownNotificationReceiver::class.java)
        assertEquals(log.notifyDate.time, alarm.triggerAtMs)
        assertEquals(log.start.time + 3 * 60_000L, alarm.triggerAtMs)
        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        ShadowLooper.idleMainLooper()

        val end = notifications().getNotification(log.id.toInt() + 200)!!
        assertEquals(app.getString(R.string.countdown), end.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Tea", end.extras.getString(Notification.EXTRA_TEXT))
    }
}

/** The alarm the app set for the given receiver, once its worker thread has set it. */
internal fun waitForAlarm(receiver: Class<*>): ScheduledAlarm {
    val alarms = shadowOf(ApplicationProvider.getApplicationContext<MainApplication>().getSystemService(AlarmManager::class.java))
    var alarm: ScheduledAlarm? = null
    waitUntil {
        alarm = alarms.scheduledAlarms.firstOrNull { shadowOf(it.operation).savedIntent.component?.className == receiver.name }
        alarm != null
    }
    return alarm!!
}
