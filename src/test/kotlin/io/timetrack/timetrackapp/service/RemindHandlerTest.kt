package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import androidx.preference.CheckBoxPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.DayHour
import io.timetrack.timetrackapp.core.Foreground
import io.timetrack.timetrackapp.core.model.RemindSettings
import io.timetrack.timetrackapp.ui.settings.RemindSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Reminders: turning them on in the reminder settings sets an alarm (RemindHandler); the alarm reaches
 * RemindNotificationReceiver, which posts the reminder while the app is in the background and sets the next one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class RemindHandlerTest {

    @Test
    fun turningRemindersOnSetsAnAlarmThatPostsTheReminder() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        trackForeground(app)
        val graph = graph()
        val user = graph.userManager.currentUser()
        user.remindSettings.dayHours = (1..7).flatMap { day -> (0..23).map { DayHour(day, it) } }.toSet()
        graph.userManager.save(user)

        val screen = Robolectric.buildActivity(RemindSettingsActivity::class.java).setup()
        val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        fragment.findPreference<CheckBoxPreference>("remind_enabled")!!.performClick()
        screen.pause().stop() // the user leaves the app

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.peekNextScheduledAlarm()!!
        val now = System.currentTimeMillis()
        assertTrue(alarm.triggerAtMs > now && alarm.triggerAtMs <= now + 15 * 60_000)
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()

        val reminder = notifications().getNotification(100500)!!
        assertEquals(app.getString(R.string.settings_remind_me_title), reminder.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(RemindNotificationReceiver::class.java.name,
            shadowOf(alarms.peekNextScheduledAlarm()!!.operation).savedIntent.component!!.className)
    }

    /** Set to remind only when nothing is tracked, a due reminder stays silent while a log runs. */
    @Test
    fun aRunningLogSilencesRemindersForIdleTime() {
        trackForeground(ApplicationProvider.getApplicationContext())
        val graph = graph()
        val user = graph.userManager.currentUser()
        user.remindSettings.isEnabled = true
        user.remindSettings.`when` = RemindSettings.RemindWhen.WHEN_NOT_RUNNING
        user.remindSettings.dayHours = (1..7).flatMap { day -> (0..23).map { DayHour(day, it) } }.toSet()
        graph.userManager.save(user)
        graph.activityManager.start(type(graph, "Work").id, null)

        val alarm = waitForAlarm(RemindNotificationReceiver::class.java)
        shadowOf(ApplicationProvider.getApplicationContext<MainApplication>().getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        ShadowLooper.idleMainLooper()

        assertNull(notifications().getNotification(100500))
    }
}

/**
 * Foreground is one per process and registers with the first application only; a test's fresh application
 * starts it anew, as a phone's process does.
 */
internal fun trackForeground(app: Application) {
    Foreground::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    Foreground.init(app)
}
