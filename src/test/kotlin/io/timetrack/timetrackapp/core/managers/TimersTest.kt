/*
 * Checks pomodoro and countdown timers as started and stopped through the activity manager.
 * Enabling pomodoro mode goes through DefaultPomodoroManager and is checked with a fresh
 * DefaultUserManager, so the setting has to be stored and not just held in memory. The start
 * overloads take either a pomodoro type or a countdown length. The tests then check
 * currentPomodoro, hasActivePomodoros and hasCountdownTimer before and after stop.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.managers.impl.DefaultPomodoroManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager
import io.timetrack.timetrackapp.core.model.ActivityLogInterval.PomodoroType
import io.timetrack.timetrackapp.core.repository.PomodoroRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pomodoro and countdown timers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimersTest {
    private val f by lazy { CoreFixture("timers-test.db") }
    private val manager get() = f.activityManager

    @Test
    fun pomodoroModeIsStoredAndAWorkRunIsTheCurrentPomodoro() {
        // Built from the fixture's parts only to switch pomodoro mode on for the current user.
        DefaultPomodoroManager(PomodoroRepository(f.helper), manager, f.typeManager, f.userManager).setEnabled(true)
        // A second user manager reads the settings again, which shows that the mode was saved.
        val reread = DefaultUserManager(f.context, f.helper, f.authClient, f.prefser)
        assertTrue(reread.currentUser().settings.isPomodoroMode)

        val log = manager.start(f.type("Study").id, null, PomodoroType.Work)

        // The Work-type run becomes the current pomodoro, and its activity is the log that was
        // just started.
        assertEquals(log.id, manager.currentPomodoro().activity.id)
        assertTrue(manager.hasActivePomodoros())
    }

    @Test
    fun quittingAWorkPomodoroStillRecordsWorkTime() {
        val log = manager.start(f.type("Study").id, null, PomodoroType.WorkQuit)
        // A WorkQuit run is not reported as the current pomodoro.
        assertNull(manager.currentPomodoro())

        manager.stop(log, null)

        // After stop, the interval's pomodoro type is Work, so the time still counts as work.
        assertEquals(PomodoroType.Work, manager.findById(log.id)!!.intervals.single().pomodoroType)
    }

    @Test
    fun countdownEndsWithItsStoppedLog() {
        // Passing a Long picks the countdown overload; it returns a result whose started field
        // holds the new log.
        val log = manager.start(f.type("Tea").id, null, 25L).started
        assertTrue(manager.hasCountdownTimer())

        manager.stop(log, null)

        // Stopping the countdown's log ends the countdown timer.
        assertFalse(manager.hasCountdownTimer())
    }
}
