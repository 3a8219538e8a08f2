/*
 * Checks the history and statistics that StatisticsManager computes from logs saved through the
 * fixture. Most tests work on the day range around at(12). byType turns the type durations into a
 * map from type id set to seconds, so overlaps appear under a set of several types. The tests
 * cover per-type sums, overlapping logs with the intersection setting on and off, splitting by day
 * with an untracked remainder, adding child types up to their group, and pomodoro counts.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.ActivityLogInterval.PomodoroType
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.statistics.LoggedStatistics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** History and statistics over real logs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatisticsTest {
    private val f by lazy { CoreFixture("statistics-test.db") }
    private val stats get() = f.statisticsManager
    /**
     * Rebuilt on each use; at(12) picks the day whose range the statistics cover.
     */
    private val day get() = f.dateManager.createDayRange(at(12))

    /**
     * Duration keys are sets because time where logs overlap is recorded under several type ids at
     * once.
     */
    private fun LoggedStatistics.byType() = typeDurations.associate { it.typeIds to it.duration }

    @Test
    fun dayStatisticsSumEachTypesTime() {
        val work = f.type("Work")
        val email = f.type("Email")
        f.log(work, at(9), at(10))
        f.log(email, at(11), at(11, 30))
        // This log has day = 6, so it falls outside the range and is left out of the sums.
        f.log(work, at(9, day = 6), at(10, day = 6))

        val result = stats.getStatistics(day, null)

        // Work's 3600 seconds on this day plus Email's 1800 make up the 5400 total.
        assertEquals(mapOf(setOf(work.id) to 3600L, setOf(email.id) to 1800L), result.byType())
        assertEquals(5400L, result.duration)
    }

    @Test
    fun overlapIsSharedWithIntersectionsAndCountedPerTypeWithout() {
        val work = f.type("Work")
        val call = f.type("Call")
        f.log(work, at(9), at(10))
        f.log(call, at(9, 30), at(10, 30))

        // Work and Call overlap for 1800 seconds. With intersections that time gets its own {work,
        // call} entry, and each type keeps 1800 seconds of its own.
        assertEquals(mapOf(setOf(work.id) to 1800L, setOf(work.id, call.id) to 1800L, setOf(call.id) to 1800L),
            stats.getStatistics(day, null).byType())

        f.userManager.currentUser().settings.isIntersectionInStatsEnabled = false
        // With intersections turned off, each type counts its whole 3600 seconds, and the overlap
        // is counted twice.
        assertEquals(mapOf(setOf(work.id) to 3600L, setOf(call.id) to 3600L), stats.getStatistics(day, null).byType())
    }

    @Test
    fun dailyStatisticsSplitALogAtMidnightAndFillTheRestAsUntracked() {
        val work = f.type("Work")
        // The log starts at(23, day = 4) and ends at(1), so it crosses the midnight between the
        // two days.
        f.log(work, at(23, day = 4), at(1))
        // The range runs from the start of the day-4 range to the end of day, so it covers both
        // days.
        val range = io.timetrack.timetrackapp.core.util.DateRange(f.dateManager.createDayRange(at(12, day = 4)).from, day.to)

        // The list is newest day first. The first element is the later day, because its untracked
        // part ends at day.to.
        val (fifth, fourth) = stats.getDailyStatistics(range, null, null, null)

        assertEquals(mapOf(setOf(work.id) to 3600L), fifth.statistics.byType())
        assertEquals(setOf(setOf(work.id)), fourth.statistics.byType().keys)
        val untracked = setOf(Type.untrackedType().id)
        // On the later day the work part comes first, then an untracked partition fills from the
        // log's end at(1) to the end of the day.
        assertEquals(listOf(setOf(work.id), untracked), fifth.statistics.partitions.map { it.typeIds })
        assertEquals(at(1), fifth.statistics.partitions[1].from)
        assertEquals(day.to, fifth.statistics.partitions[1].to)
    }

    @Test
    fun groupedStatisticsAddChildTypesUpToTheirGroup() {
        val work = f.type("Work", group = true)
        f.log(f.type("Email", parent = work), at(9), at(10))
        f.log(f.type("Calls", parent = work), at(11), at(11, 30))

        // Grouping adds child durations into the group; 3600 from Email and 1800 from Calls gives
        // 5400.
        val group = stats.getGroupedStatistics(stats.getStatistics(day, null)).typeDurations.single()

        assertEquals(setOf(work.id), group.typeIds)
        assertEquals(5400L, group.duration)
        assertEquals(2, group.children.size)
    }

    @Test
    fun workPomodorosCountAsCompletedOnlyWhenTheyLastTheFullTime() {
        val log = ActivityLog()
        log.guid = UUID.randomUUID().toString()
        log.typeId = f.type("Study").id
        log.state = ActivityLog.ActivityLogState.STOPPED
        log.pomodoroType = PomodoroType.None
        // Three intervals in order: a full work run, a short break, and a shorter work run.
        log.intervals = listOf(
            Triple(at(9), at(9, 25), PomodoroType.Work),
            Triple(at(9, 25), at(9, 30), PomodoroType.ShortBreak),
            Triple(at(9, 30), at(9, 40), PomodoroType.Work),
        ).map { (from, to, kind) ->
            ActivityLogInterval(from, to).apply { guid = UUID.randomUUID().toString(); pomodoroType = kind }
        }
        // Saving the ready-made log stores all of its intervals at once without start and stop.
        f.activityManager.save(log)

        val result = stats.getDailyPomodoroStatistics(at(0), at(23))

        // Only the first work run lasts the full time; the second counts as uncompleted.
        assertEquals(1, result.totalCompleted)
        assertEquals(1, result.totalUncompleted)
        // The single short break gives an average of 300 seconds.
        assertEquals(300.0, result.averageBreakDuration, 0.0)
    }
}
