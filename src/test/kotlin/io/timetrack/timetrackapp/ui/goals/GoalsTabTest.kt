package io.timetrack.timetrackapp.ui.goals

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.model.Goal
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.savedLog
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import io.timetrack.timetrackapp.started
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.waitFor
import java.util.Calendar
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A goal made with the goals tab's add button, named and given a type in the goal editor, is stored and listed on
 * the tab with today's time of that type against it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class GoalsTabTest {

    @Test
    fun aGoalAddedFromTheGoalsTabIsStoredAndListedWithItsProgress() {
        // The activity is never built or started. It only holds the managers that inject fills in.
        val managers = GoalDetailsActivity().also { MainApplication.inject(it) }
        val type = Type().apply { guid = UUID.randomUUID().toString(); name = "Work"; imageId = "cat_1" }
        managers.typeManager.save(type)
        // today(0) to today(30) is 00:00 to 00:30 on the current day, the 30 minutes the row later
        // shows as spent.
        savedLog(managers.activityManager, type, today(0), today(30))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_goal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.supportFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<View>(R.id.fab).performClick()
        // The editor is built from the intent the tab's add button started, so it gets whatever
        // extras that button put there.
        val edit = Robolectric.buildActivity(EditGoalActivity::class.java, started(main, EditGoalActivity::class.java)).setup().get()
        edit.findViewById<EditText>(R.id.edittext_name).setText("Less work")

        edit.findViewById<View>(R.id.row_type).performClick()
        val typesIntent = started(edit, SelectTypesActivity::class.java)
        val types = Robolectric.buildActivity(SelectTypesActivity::class.java, typesIntent).setup().get()
        val list = types.findViewById<RecyclerView>(R.id.rc_select_types)
        // Idling lets the RecyclerView bind its rows. Before that, childCount can be 0, and first
        // then throws.
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.st_name).text.toString() == "Work" }.performClick()
        types.findViewById<View>(R.id.ib_save).performClick()
        // Robolectric does not deliver one built activity's result to another, so the selection
        // screen's result code and intent are fed to the editor here.
        shadowOf(edit).receiveResult(typesIntent, shadowOf(types).resultCode, shadowOf(types).resultIntent)
        edit.findViewById<View>(R.id.button_save).performClick()

        // single fails if no stored goal, or more than one, has this name.
        val goal = managers.goalManager.goalTimes().map { it.goal }.single { it.name == "Less work" }
        assertEquals(listOf(type.id), goal.typeIds)
        assertEquals(Goal.GoalDurationType.PER_DAY, goal.goalDurationType)

        // A one-hour daily limit with half an hour of work today: half an hour spent, half an hour left.
        val row = waitFor("the goal's row") { composeNodes(main).firstOrNull { "Less work" in it.texts() } }
        assertEquals(listOf("Less work", goal.getDescription(main), "00:30:00", "00:30:00"), row.texts())
    }

    /**
     * Gives midnight plus the given minutes on the current day, for example today(30) is 00:30.
     * Calendar is lenient by default, so a value such as 90 would roll over to 01:30.
     */
    private fun today(minute: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time
}
