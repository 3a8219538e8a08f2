/*
 * Checks that editing stored activity logs through the activity manager changes type, interval
 * times and deletion state as expected. Each test creates types and logs through the fixture,
 * edits the log or its intervals, then reads the result back through findById, findIntervalById or
 * findHistory. The history queries pass the bounds at(0) and at(23) and check what each edit
 * leaves behind. The last test asks getConflicts about an edited log that was not saved, and
 * expects an overlap with another log's interval.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogIntervalConflict
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** Editing logs and their intervals afterwards. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditLogTest {
    /**
     * The fixture is created lazily on its own database file, and JUnit makes a new test instance
     * per method, so each test builds its own fixture the first time it uses one.
     */
    private val f by lazy { CoreFixture("edit-log-test.db") }
    private val manager get() = f.activityManager

    @Test
    fun editedLogMovesToTheNewType() {
        val work = f.type("Work")
        val email = f.type("Email")
        // The log is read back by id so that the edit and the update work on the stored copy.
        val log = manager.findById(f.log(work, at(9), at(10)).id)!!

        log.typeId = email.id
        manager.update(log)

        // findHistory with a type set returns only intervals of those types, so the edited
        // interval must show up under Email and no longer under Work.
        assertEquals(log.id, manager.findHistory(at(0), at(23), setOf(email.id)).single().activityId)
        assertTrue(manager.findHistory(at(0), at(23), setOf(work.id)).isEmpty())
    }

    @Test
    fun intervalTimesChangeInPlace() {
        val log = f.log(f.type("Work"), at(9), at(10))
        val interval = manager.findIntervalById(log.intervals.single().id)
        interval.from = at(8)

        // updateIntervals takes a list, so this changes just the one interval in place; its id
        // stays the same and it is read back under that id.
        manager.updateIntervals(listOf(interval))

        assertEquals(at(8), manager.findIntervalById(interval.id).from)
    }

    @Test
    fun removingIntervalsDeletesTheLogOnlyWithItsLastInterval() {
        val work = f.type("Work")
        val log = manager.findById(f.log(work, at(9), at(10)).id)!!
        // The added interval gets a random guid before update stores it together with the log.
        log.intervals.add(ActivityLogInterval(at(11), at(12)).apply { guid = UUID.randomUUID().toString() })
        manager.update(log)
        // findHistory returns one entry per interval, so this two-interval log splits into first
        // and second.
        val (first, second) = manager.findHistory(at(0), at(23))

        // Removing one of two intervals leaves the log alive; only removing its last interval
        // marks the log deleted and leaves the history empty.
        manager.batchRemove(listOf(first))
        assertFalse(manager.findById(log.id)!!.isDeleted)
        manager.batchRemove(listOf(second))

        assertTrue(manager.findById(log.id)!!.isDeleted)
        assertTrue(manager.findHistory(at(0), at(23)).isEmpty())
    }

    @Test
    fun batchUpdateMovesIntervalsToAnotherType() {
        val work = f.type("Work")
        val home = f.type("Home")
        f.log(work, at(9), at(10))

        // Every interval in the history is handed to batchUpdate, which moves each one to the Home
        // type.
        manager.batchUpdate(manager.findHistory(at(0), at(23)), home)

        assertEquals(home.id, manager.findHistory(at(0), at(23)).single().typeId)
    }

    @Test
    fun overlappingIntervalIsReportedAsAConflict() {
        f.log(f.type("Meeting"), at(9), at(10))
        val edited = manager.findById(f.log(f.type("Work"), at(11), at(12)).id)!!
        // Moving the start into the Meeting log's span makes the two intervals overlap. The log is
        // not saved, so getConflicts works on the edited object in memory.
        edited.intervals.single().from = at(9, 30)

        // The cast fails the test if the single conflict is of any other kind; the conflict names
        // the other type and gives its interval.
        val conflict = manager.getConflicts(edited, mutableListOf()).single() as ActivityLogIntervalConflict

        assertEquals("Meeting", conflict.intersectingTypeName)
        assertEquals(at(9), conflict.intersectingInterval.from)
    }
}
