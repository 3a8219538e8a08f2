package io.timetrack.timetrackapp.widget.activities

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval.PomodoroType
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.service.graph
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The activities widget as the launcher hosts it: placed on the home screen it lists the app's types through
 * ActivitiesWidgetService; a tap on a type row starts a log, the app asks the widget to refresh, and the redrawn
 * widget shows the running log, whose stop button stops it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class ActivitiesWidgetTest {

    @Test
    fun aTapOnATypeStartsItsLogAndTheRefreshedWidgetStopsIt() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val provider = ActivitiesWidgetProvider().also { MainApplication.inject(it) }
        val reading = Type().apply { guid = UUID.randomUUID().toString(); name = "Reading"; imageId = "cat_1" }
        provider.typeManager.save(reading)

        // Like a launcher, each update is applied to a new AppWidgetHostView, the only parent that takes a list adapter.
        val widgets = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = widgets.createWidget(ActivitiesWidgetProvider::class.java, R.layout.widget_layout)
        ShadowLooper.idleMainLooper()
        var list = widgets.getViewFor(id).findViewById<ListView>(R.id.widget_list_view)
        assertEquals(listOf("Reading"), rows(list).map { text(list, it) })

        shadowOf(app).clearBroadcastIntents()
        tap(list, rows(list).single(), R.id.text)
        val log = provider.activitiesViewModel.apply { load() }.currentActivities.single()
        assertEquals(reading.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
        // The start reaches the widget as a refresh request without a button extra.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.component?.className == ActivitiesWidgetProvider::class.java.name && it.extras == null &&
                it.action == "io.timetrack.timetrackapp.ACTIVITIES_WIDGET_UPDATE"
        })

        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id)
        list = widgets.getViewFor(id).findViewById(R.id.widget_list_view)
        val running = rows(list).first()
        assertEquals(View.VISIBLE, running.apply(app, list).findViewById<View>(R.id.notification_stop).visibility)
        tap(list, running, R.id.notification_stop)
        assertTrue(provider.activitiesViewModel.apply { load() }.currentActivities.isEmpty())
    }

    @Test
    fun theResetButtonOfARunningPomodoroStartsItsWorkAgain() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val provider = ActivitiesWidgetProvider().also { MainApplication.inject(it) }
        val writing = Type().apply { guid = UUID.randomUUID().toString(); name = "Writing"; imageId = "cat_1" }
        provider.typeManager.save(writing)
        val activities = graph().activityManager
        val log = activities.start(writing.id, null, PomodoroType.Work)

        val widgets = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = widgets.createWidget(ActivitiesWidgetProvider::class.java, R.layout.widget_layout)
        ShadowLooper.idleMainLooper()
        val list = widgets.getViewFor(id).findViewById<ListView>(R.id.widget_list_view)
        val pomodoro = rows(list).first()
        assertEquals(app.getString(R.string.pomodoro_action_reset),
            pomodoro.apply(app, list).findViewById<TextView>(R.id.pomodoro_right_button_text).text.toString())
        tap(list, pomodoro, R.id.pomodoro_right_button)

        // The work so far is kept as a reset interval, and the pomodoro's work runs again.
        val reset = activities.findByGuid(log.guid)
        assertEquals(listOf(PomodoroType.WorkReset), reset.intervals.map { it.pomodoroType })
        assertEquals(ActivityLog.ActivityLogState.RUNNING, reset.state)
    }

    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as RemoteViews }

    private fun text(list: ListView, row: RemoteViews) =
        row.apply(list.context, list).findViewById<TextView>(R.id.text).text.toString()

    /** What the launcher does on a tap: the list's click template, filled in with the row view's own intent. */
    private fun tap(list: ListView, row: RemoteViews, viewId: Int) {
        (list.tag as PendingIntent).send(list.context, 0, fillInIntent(row, viewId))
        ShadowLooper.idleMainLooper()
    }

    companion object {
        /** The intent a factory row set with setOnClickFillInIntent(viewId, ...), read from the RemoteViews. */
        fun fillInIntent(row: RemoteViews, viewId: Int): Intent {
            fun field(o: Any, name: String): Any? {
                var c: Class<*>? = o.javaClass
                while (c != null) {
                    try { return c.getDeclaredField(name).apply { isAccessible = true }.get(o) } catch (e: NoSuchFieldException) { c = c.superclass }
                }
                throw NoSuchFieldException(name)
            }
            val click = (field(row, "mActions") as List<*>).first {
                it!!.javaClass.simpleName == "SetOnClickResponse" && field(it, "mViewId") == viewId
            }!!
            return field(field(click, "mResponse")!!, "mFillIntent") as Intent
        }
    }
}
