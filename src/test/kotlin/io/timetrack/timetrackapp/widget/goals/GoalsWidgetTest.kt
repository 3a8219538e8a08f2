/*
 * Saves one active and one archived goal through the goal manager held by a goals list factory,
 * creates a goals widget under Robolectric, and reads each row's goal name from the list adapter,
 * expecting only the active goal. It then clears the recorded broadcasts, renames and saves the
 * active goal, and checks that the save sent the goals widget provider the view-model update
 * broadcast.
 */
package io.timetrack.timetrackapp.widget.goals

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.Goal
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The goals widget on the home screen lists the goals that are not archived, and a goal change asks it to refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class GoalsWidgetTest {

    @Test
    fun listsTheGoalsAndRefreshesWhenOneChanges() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // The manager comes from a list factory built with an empty intent, and the goals saved
        // through it are what the widget is expected to show.
        val goals = GoalsRemoteViewsFactory(app, Intent()).goalManager
        // Each goal gets a random guid so the two saves stay distinct, and it is saved before
        // being returned.
        fun goal(name: String, archived: Boolean) = Goal().apply {
            guid = UUID.randomUUID().toString(); this.name = name; goalType = Goal.GoalType.REACH_DURATION
            goalDurationType = Goal.GoalDurationType.PER_DAY; duration = 3600; typeIds = emptyList()
            isArchived = archived
            goals.save(this)
        }
        val daily = goal("Read daily", false)
        goal("Old goal", true)

        // With recreation on, each widget update rebuilds the host view from the new RemoteViews
        // rather than reapplying them to the old view.
        val widgets = shadowOf(AppWidgetManager.getInstance(app)).apply { setAlwaysRecreateViewsDuringUpdate(true) }
        val id = widgets.createWidget(GoalsWidgetProvider::class.java, R.layout.widget_goals)
        val list = widgets.getViewFor(id).findViewById<ListView>(R.id.goalsList)
        // Each adapter item is a RemoteViews row, and applying it against the list inflates it so
        // its goal name can be read.
        val names = (0 until list.adapter.count).map {
            (list.adapter.getItem(it) as RemoteViews).apply(app, list).findViewById<TextView>(R.id.goalName).text.toString()
        }
        assertEquals(listOf("Read daily"), names)

        // Broadcasts sent while the widget was being created are dropped first, so the check below
        // can only match one sent by this save.
        shadowOf(app).clearBroadcastIntents()
        daily.name = "Read every day"
        goals.save(daily)
        // The check passes on any broadcast aimed at the provider class with the update action,
        // whatever else was sent.
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.component?.className == GoalsWidgetProvider::class.java.name &&
                it.action == "io.timetrack.timetrackapp.GOALS_VIEW_MODEL_UPDATE"
        })
    }
}
