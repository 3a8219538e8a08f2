/*
 * Tests the tracking tab's modes through MainActivity under Robolectric, reading app state through
 * managers the app injects into fragments made only for that. openMode opens the tracking tab and
 * clicks the node whose content description holds the mode's name. clickNode and waitUntil then
 * drive the Compose tree and wait on it, and the resulting log is read back from the activity
 * manager. In each test that opens a screen, types and user settings such as the account type are
 * saved first, so the screen finds them when it opens.
 */
package io.timetrack.timetrackapp.ui.activities

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.clickNode
import io.timetrack.timetrackapp.composeNodes
import io.timetrack.timetrackapp.core.managers.impl.DefaultTodoManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.model.User.AccountType
import io.timetrack.timetrackapp.service.PomodoroNotificationReceiver
import io.timetrack.timetrackapp.service.waitForAlarm
import io.timetrack.timetrackapp.shownViews
import io.timetrack.timetrackapp.texts
import io.timetrack.timetrackapp.ui.MainActivity
import io.timetrack.timetrackapp.ui.activities.compose.ActivitiesHelper
import io.timetrack.timetrackapp.ui.types.TypesFragment
import io.timetrack.timetrackapp.waitUntil
import java.util.Calendar
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The tracking tab's pomodoro and countdown modes: a pomodoro or a countdown started there for a type starts a log of
 * that type with its timer, and the mode shows it running; a free user is offered no pomodoro; a recurring todo
 * ticked in the todo mode shows ticked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class TimerTabsTest {

    /**
     * Lazy, so the fragment is made and injected on first use inside a test, after that test's
     * application is set up, and is then shared by the test's helpers.
     */
    private val managers by lazy { PomodoroFragment().also { MainApplication.inject(it) } }

    @Test
    fun aPomodoroStartedInThePomodoroModeRunsItsTypeAsWork() {
        val work = type("Writing")
        val rest = type("Coffee")
        // The pomodoro is paid (the test grants it); its work and break types are the user's settings.
        val users = TypesFragment().also { MainApplication.inject(it) }.userManager
        users.save(users.currentUser().apply {
            accountType = AccountType.PREMIUM
            pomodoroSettings.pomodoroTypes = listOf(work.guid)
            pomodoroSettings.breakTypes = listOf(rest.guid)
        })

        val main = openMode("Pomodoro")
        clickNode(main) { main.getString(R.string.start) in it.texts() } // picks the only work type
        // A second node with the start label, shown after the type is picked, starts the pomodoro.
        clickNode(main) { main.getString(R.string.start) in it.texts() }

        waitUntil("the running pomodoro") { composeNodes(main).any { "Writing" in it.texts() } }
        // The log is read from the manager rather than the screen, so its type, state and pomodoro
        // type are checked as stored.
        val log = managers.activityManager.currentPomodoro()!!.activity
        assertEquals(work.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
        assertEquals(ActivityLogInterval.PomodoroType.Work, log.pomodoroType)
        // Picking the mode turned the pomodoro setting on, so its end has an alarm.
        val alarm = waitForAlarm(PomodoroNotificationReceiver::class.java)
        // The alarm must fall within one second of the start plus 25 minutes, 1,500,000 ms, the
        // same window the pomodoro service test uses.
        assertTrue(Math.abs(log.start.time + 25 * 60_000L - alarm.triggerAtMs) < 1000)
    }

    @Test
    fun aFreeUsersTrackingTabOffersNoPomodoroFromItsFirstFrame() {
        // The screen's helper as the tracking tab makes it, before its first load.
        val users = TypesFragment().also { MainApplication.inject(it) }.userManager
        // Each call builds a fresh helper, so it reads the user as saved at that moment; its
        // managers come from a fragment injected only to hand them out.
        fun helper() = ActivitiesFragment().also { MainApplication.inject(it) }.run {
            ActivitiesHelper(MainApplication.getInstance(), sharedPreferences, activityManager, typeManager, users,
                dateManager, todoManager, pomodoroManager)
        }
        val free = helper()
        // Both flags are read straight after construction with no load run, so they show what the
        // helper holds from its first frame.
        assertFalse(free.screenData.isPremiumUser)
        assertFalse(free.actions.premium.hasPremiumFunctionality())

        // The account becomes premium through the same user manager, and the second helper must
        // report both flags true.
        users.save(users.currentUser().apply { accountType = AccountType.PREMIUM })
        val paid = helper()
        assertTrue(paid.screenData.isPremiumUser)
        assertTrue(paid.actions.premium.hasPremiumFunctionality())
    }

    @Test
    fun withTheClassicScreenAPomodoroTypeTappedStartsAPomodoroThatThePomodoroScreenShows() {
        val work = type("Writing")
        // With this preference off, the tracking tab uses the classic screen this test is named
        // for. It is written through the shared managers' preferences before the main screen is
        // built.
        managers.sharedPreferences.edit().putBoolean("use_compose_activities", false).commit()
        val users = TypesFragment().also { MainApplication.inject(it) }.userManager
        users.save(users.currentUser().apply {
            accountType = AccountType.PREMIUM
            settings.isPomodoroMode = true
            pomodoroSettings.pomodoroTypes = listOf(work.guid)
        })

        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<View>(R.id.menu_tracking).performClick()
        // Tapping the type opens a dialog. Idling lets the dialog show before the latest one is
        // taken and its positive button pressed.
        clickNode(main) { "Writing" in it.texts() }
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the pomodoro screen") {
            // The wait ends only when a shown view with the id typeNameText reads "Writing", that
            // is, once the pomodoro screen is on display.
            shownViews(main.window.decorView) { it.id == R.id.typeNameText && (it as TextView).text == "Writing" }.isNotEmpty()
        }
        assertEquals(ActivityLogInterval.PomodoroType.Work, managers.activityManager.currentPomodoro()!!.activity.pomodoroType)
        // Closed as the user leaves, so the pomodoro screen's timer thread stops and posts into no later test.
        screen.pause().stop().destroy()
    }

    @Test
    fun aCountdownStartedInTheCountdownModeRunsItsTypeUntilItsEnd() {
        val reading = type("Reading")
        // The user has let the app set exact alarms, which a countdown's end needs.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)

        val main = openMode("Countdown")
        clickNode(main) { main.getString(R.string.button_start) in it.texts() } // the wheel's 25 minutes
        clickNode(main) { "Reading" in it.texts() }

        waitUntil("the running countdown") {
            // The wait needs the type's name shown and the duration prompt gone, so a screen still
            // asking for a duration does not end it.
            composeNodes(main).flatMap { it.texts() }.let { "Reading" in it && main.getString(R.string.countdown_set_duration) !in it }
        }
        val log = managers.activityManager.countdownTimer()!!
        assertEquals(reading.id, log.typeId)
        assertEquals(ActivityLog.ActivityLogState.RUNNING, log.state)
        // The end must lie 25 minutes after the start, 1,500,000 ms, give or take 1,000 ms.
        assertTrue(log.notifyDate.time - log.start.time in 25 * 60_000L - 1_000..25 * 60_000L + 1_000)
    }

    @Test
    fun aRecurringTodoTickedInTheTodoModeShowsTickedUnderCompletedToday() {
        val water = type("Water") { isOccurrenceType = true }
        val today = DefaultTodoManager.dayOfWeekToBit(Calendar.getInstance().get(Calendar.DAY_OF_WEEK))
        TypesFragment().also { MainApplication.inject(it) }.run {
            // Logging an occurrence from a todo is paid; the test grants it.
            userManager.save(userManager.currentUser().apply { accountType = AccountType.PREMIUM })
            ActivitiesFragment().also { MainApplication.inject(it) }.todoManager.createRecurringTodo(water.id, today, "Glass")
        }

        val main = openMode("Todo")
        waitUntil("the todo") { composeNodes(main).any { "Water" in it.texts() } }
        // The clickable boxes inside the todo's row.
        fun boxes(): List<SemanticsNode> {
            val nodes = composeNodes(main)
            val row = nodes.single { "Water" in it.texts() }
            // A node counts as a box when it is clickable, is not the row itself, and has its
            // centre inside the row's bounds.
            return nodes.filter { it.id != row.id && SemanticsActions.OnClick in it.config && row.boundsInRoot.contains(it.boundsInRoot.center) }
        }
        // single() also asserts that the row holds exactly one clickable box before it is clicked.
        boxes().single().config[SemanticsActions.OnClick].action!!.invoke()

        waitUntil("the todo done today") { composeNodes(main).any { "Completed today" in it.texts() } }
        // After the tick, no clickable box is left inside the row, so the list must be empty.
        assertEquals(emptyList<SemanticsNode>(), boxes())
    }

    /**
     * Each type gets a fresh random guid, the given name and a fixed image id. It then runs the
     * extra setup passed in and is saved through the shared type manager.
     */
    private fun type(name: String, more: Type.() -> Unit = {}) =
        Type().apply { guid = UUID.randomUUID().toString(); this.name = name; imageId = "cat_1"; more() }.also { managers.typeManager.save(it) }

    private fun openMode(mode: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.menu_tracking).performClick()
        // Modes are matched by content description rather than text, as the mode switch's nodes
        // are.
        clickNode(main) { mode in it.description() }
        return main
    }

    /**
     * A node without a content description yields an empty list, so the match fails for it instead
     * of throwing.
     */
    private fun SemanticsNode.description() = config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
}
