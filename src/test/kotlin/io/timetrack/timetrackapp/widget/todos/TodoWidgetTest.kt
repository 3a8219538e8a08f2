package io.timetrack.timetrackapp.widget.todos

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.widget.activities.ActivitiesWidgetTest
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The todos widget on the home screen: it lists today's todos, follows a todo added in the app, and a tap on a
 * todo's checkbox completes it and starts its type's log.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class TodoWidgetTest {

    @Test
    fun listsTodaysTodosFollowsNewOnesAndATapCompletesAndStartsOne() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val provider = TodoWidgetProvider().also { MainApplication.inject(it) }
        val work = Type().apply { guid = UUID.randomUUID().toString(); name = "Work"; imageId = "cat_1" }
        TodoWidgetService().typeManager.save(work)
        val report = provider.todoManager.createClassicTodo(work.id, System.currentTimeMillis() / 1000, "Write report")

        val widgets = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = widgets.createWidget(TodoWidgetProvider::class.java, R.layout.widget_todos)
        fun count() = widgets.getViewFor(id).findViewById<TextView>(R.id.todoCount).text.toString()
        assertEquals("0/1", count())

        provider.todoManager.createClassicTodo(work.id, System.currentTimeMillis() / 1000, "Call Ann")
        ShadowLooper.idleMainLooper()
        assertEquals("0/2", count())
        val list = widgets.getViewFor(id).findViewById<ListView>(R.id.todoListView)
        val rows = (0 until list.adapter.count).map { list.adapter.getItem(it) as RemoteViews }
        val texts = rows.map { it.apply(app, list).findViewById<TextView>(R.id.txtTodoDescription).text.toString() }
        assertEquals(listOf("Write report", "Call Ann"), texts)

        // A recreated list makes Robolectric start its service inside updateAppWidget, which runs the queued
        // broadcasts within the running one; from here the redraws are reapplied, and the header tells the result.
        widgets.setAlwaysRecreateViewsDuringUpdate(false)
        (list.tag as PendingIntent).send(app, 0, ActivitiesWidgetTest.fillInIntent(rows[0], R.id.todoCheckbox))
        ShadowLooper.idleMainLooper()
        assertEquals("1/2", count())
        val log = provider.activityManager.findCurrentActivities().single()
        assertEquals(report.id, log.todoId)
        assertEquals(work.id, log.typeId)
    }
}
