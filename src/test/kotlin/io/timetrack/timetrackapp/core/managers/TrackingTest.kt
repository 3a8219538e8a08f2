/*
 * Checks the life cycle of activity logs through the activity manager: start, pause, resume and
 * stop, and what a new start does to a log that is already running. The action_on_start setting
 * decides whether a new start pauses, leaves alone or stops a running log, and pausing is the
 * default. Occurrence types are stored as a stopped zero-length interval, and runs shorter than
 * min_duration are deleted when they stop. Each test checks stored state through findById and the
 * running set through findCurrentActivities.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState.PAUSED
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState.RUNNING
import io.timetrack.timetrackapp.core.model.ActivityLog.ActivityLogState.STOPPED
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrackingTest {
    private val f by lazy { CoreFixture("tracking-test.db") }
    private val manager get() = f.activityManager

    @Test
    fun startPauseResumeStopKeepsEachRunAsAnInterval() {
        val work = f.type("Work")
        // The second argument is a comment; stop passes its own comment later, and that one is
        // what gets stored.
        val log = manager.start(work.id, "report")
        assertEquals(RUNNING, manager.findCurrentActivities().single().state)

        manager.pause(log, null)
        assertEquals(PAUSED, manager.findById(log.id)!!.state)
        manager.resume(log, null)
        manager.stop(log, "done")

        val stored = manager.findById(log.id)!!
        assertEquals(STOPPED, stored.state)
        // The run before pause and the run after resume are stored as two separate intervals.
        assertEquals(2, stored.intervals.size)
        assertEquals("done", stored.comment)
        assertTrue(manager.findCurrentActivities().isEmpty())
    }

    @Test
    fun startingAnotherActivityPausesTheRunningOneByDefault() {
        val first = manager.start(f.type("Work").id, null)
        manager.start(f.type("Email").id, null)

        // With no setting stored, starting Email pauses Work, which keeps its single interval.
        assertEquals(PAUSED, manager.findById(first.id)!!.state)
        assertEquals(1, manager.findById(first.id)!!.intervals.size)
    }

    @Test
    fun parallelTimersRunTogetherWhenStartLeavesOthersAlone() {
        // "none" lets a new start leave running logs alone, so both keep running.
        f.setting("action_on_start", "none")
        manager.start(f.type("Work").id, null)
        manager.start(f.type("Music").id, null)

        assertEquals(listOf(RUNNING, RUNNING), manager.findCurrentActivities().map { it.state })
    }

    @Test
    fun startStopsTheRunningOneInStopMode() {
        f.setting("action_on_start", "stop")
        val first = manager.start(f.type("Work").id, null)
        // The Long argument picks the overload that returns a result with its started and stopped
        // logs listed.
        val result = manager.start(f.type("Email").id, null, 0L)

        // In "stop" mode, the new start stops the Work log and reports it in stopped.
        assertEquals(listOf(first.id), result.stopped.map { it.id })
        assertEquals(STOPPED, manager.findById(first.id)!!.state)
        assertEquals(listOf(result.started.id), manager.findCurrentActivities().map { it.id })
    }

    @Test
    fun occurrenceTypeIsLoggedAsAnInstantInsteadOfStarted() {
        val water = f.type("Water", occurrence = true)

        // Starting an occurrence type logs one event and leaves nothing running.
        val log = manager.start(water.id, "glass")

        val stored = manager.findById(log.id)!!
        assertEquals(STOPPED, stored.state)
        val interval = stored.intervals.single()
        // The single interval has from equal to to, a zero-length instant.
        assertEquals(interval.from, interval.to)
        assertTrue(manager.findCurrentActivities().isEmpty())
    }

    @Test
    fun runShorterThanMinimumDurationIsDropped() {
        // A minimum duration of 60 makes any run stopped sooner than that too short.
        f.setting("min_duration", "60")
        val log = manager.start(f.type("Work").id, null)

        manager.stop(log, null)

        // Stopped right after starting, the run is marked deleted and not stored as history.
        assertTrue(manager.findById(log.id)!!.isDeleted)
        assertTrue(manager.findCurrentActivities().isEmpty())
    }
}
