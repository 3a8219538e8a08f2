package io.timetrack.timetrackapp.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.NotifyActivityHandler
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The ongoing notification of a running activity: starting a log posts it through CommonEventHandler and
 * StatusBarNotificationManager; its buttons reach NotifyActivityHandler, which pauses and stops the log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class NotificationServiceTest {

    @Test
    fun aStartedLogIsShownAndItsButtonsPauseAndStopIt() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // Paused activities are shown too, so the stop button stays reachable after a pause.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_bar_activities_pref", "all").commit()
        val graph = graph()
        val type = type(graph, "Reading")
        val log = graph.activityManager.start(type.id, "chapter 3")

        val notification = waitForNotification(101) { it.contentView.visible(R.id.notification_pause) }
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals("Reading [chapter 3]", notification.contentView.text(R.id.text))
        assertTrue(!notification.contentView.visible(R.id.notification_resume))

        click(notification, R.id.notification_pause)
        waitUntil { graph.activityManager.findById(log.id).state == ActivityLogState.PAUSED }
        val paused = waitForNotification(101) { it.contentView.visible(R.id.notification_resume) }

        click(paused, R.id.notification_stop)
        waitUntil { graph.activityManager.findById(log.id).state == ActivityLogState.STOPPED }
        waitUntil { notifications().getNotification(101) == null }
    }

    /** MainApplication registers ConfigurationChangeNotificationReceiver, so a night-mode switch redraws the notification. */
    @Test
    fun aConfigurationChangeRedrawsTheNotification() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val graph = graph()
        graph.activityManager.start(type(graph, "Walk").id, null)
        waitForNotification(101)
        app.getSystemService(NotificationManager::class.java).cancelAll()

        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        ShadowLooper.idleMainLooper()

        assertEquals("Walk", notifications().getNotification(101)!!.contentView.text(R.id.text))
    }
}

/** The app's own managers, injected as on a phone into a receiver of this package. */
internal class Graph {
    private val receiver = CountdownNotificationReceiver().also { MainApplication.inject(it) }
    val activityManager = receiver.activityManager
    val typeManager = receiver.typeManager
    val userManager = receiver.userManager
}

internal fun graph() = Graph()

internal fun type(graph: Graph, name: String): Type {
    val type = Type()
    type.guid = UUID.randomUUID().toString()
    type.name = name
    type.imageId = "cat_1"
    graph.typeManager.save(type)
    return type
}

internal fun notifications() = shadowOf(ApplicationProvider.getApplicationContext<MainApplication>()
    .getSystemService(NotificationManager::class.java))

internal fun waitForNotification(id: Int, ready: (Notification) -> Boolean = { true }): Notification {
    var found: Notification? = null
    waitUntil { notifications().getNotification(id)?.takeIf(ready)?.also { found = it } != null }
    return found!!
}

/**
 * Waits for work the app hands to its own threads, running the main looper meanwhile. It leaves the clock still,
 * unlike Screens.kt's waitUntil, so the alarm times the app computes meanwhile stay exact.
 */
internal fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}

/** Taps a button of the notification's view; the started service runs as the system would run it. */
private fun click(notification: Notification, button: Int) {
    val app = ApplicationProvider.getApplicationContext<MainApplication>()
    val view = notification.contentView.apply(app, FrameLayout(app))
    view.findViewById<View>(button).performClick()
    val intent: Intent = shadowOf(app).nextStartedService
    assertEquals(NotifyActivityHandler::class.java.name, intent.component!!.className)
    Robolectric.buildService(NotifyActivityHandler::class.java, intent).create().startCommand(0, 1)
}

private fun android.widget.RemoteViews.visible(id: Int) =
    apply(ApplicationProvider.getApplicationContext(), FrameLayout(ApplicationProvider.getApplicationContext()))
        .findViewById<View>(id).visibility == View.VISIBLE

private fun android.widget.RemoteViews.text(id: Int) =
    apply(ApplicationProvider.getApplicationContext(), FrameLayout(ApplicationProvider.getApplicationContext()))
        .findViewById<android.widget.TextView>(id).text.toString()
