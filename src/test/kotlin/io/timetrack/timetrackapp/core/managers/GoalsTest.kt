/*
 * Checks that goals add up the time or the occurrences logged against their types, and when an
 * alert falls due. The goal manager is wired with repositories on the fixture's database helper
 * and an executor that runs tasks on the calling thread, so goalTimes already reflects each log
 * when it is asked. Logs are placed relative to the start of today through hour. Every goal is a
 * REACH_DURATION goal on one type, and the duration type decides between seconds per day and
 * entries per day.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import android.os.Handler
import android.os.Looper
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultGoalNotificationManager
import io.timetrack.timetrackapp.core.model.Goal
import io.timetrack.timetrackapp.core.model.GoalAlert
import io.timetrack.timetrackapp.core.repository.GoalRepositoryImpl
import io.timetrack.timetrackapp.core.repository.GoalStatsCacheRepository
import io.timetrack.timetrackapp.core.repository.NotificationRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executor

/** Goals and the time spent on them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoalsTest {
    private val f by lazy { CoreFixture("goals-test.db") }

    /** Built as ApplicationModule.provideGoalManager builds it, with a same-thread executor. */
    private val goals by lazy {
        // The executor runs each task at once on the caller's thread, so stats work finishes
        // before the test goes on.
        DefaultGoalManager(GoalRepositoryImpl(f.helper), f.activityManager, DefaultGoalNotificationManager(NotificationRepositoryImpl(f.helper)),
            f.statisticsManager, f.dateManager, f.context, f.bus, Executor { it.run() }, Handler(Looper.getMainLooper()))
            .also { it.setGoalStatsCacheRepository(GoalStatsCacheRepository(f.helper)) }
    }

    /**
     * Read from the current date, so every test works on real today and its logs count toward
     * PER_DAY goals.
     */
    private val todayStart get() = f.dateManager.createDayRange(Date()).from
    /**
     * hour(n) is n hours after the start of today, in milliseconds; hour(2) is todayStart plus
     * 7,200,000.
     */
    private fun hour(n: Int) = Date(todayStart.time + n * 3_600_000L)

    private fun goal(kind: Goal.GoalDurationType, target: Int, typeId: Long, alerts: List<GoalAlert> = emptyList()): Goal {
        val goal = Goal()
        goal.guid = UUID.randomUUID().toString()
        goal.name = "Goal"
        goal.goalType = Goal.GoalType.REACH_DURATION
        goal.goalDurationType = kind
        // For PER_DAY goals the duration is in seconds (7200 is two hours); for
        // OCCURRENCES_PER_DAY it is a count.
        goal.duration = target
        goal.typeIds = listOf(typeId)
        goal.alerts = alerts
        goals.save(goal)
        return goal
    }

    @Test
    fun dailyGoalCountsTodaysTimeAndFollowsNewLogs() {
        val work = f.type("Work")
        goal(Goal.GoalDurationType.PER_DAY, 7200, work.id)
        f.log(work, hour(1), hour(2))
        // The logged hour counts as 3600 of the 7200 seconds.
        assertEquals(3600L, goals.goalTimes().single().spentTime)

        f.log(work, hour(3), Date(hour(3).time + 1_800_000))

        // Another 1,800,000 ms, which is half an hour, brings the spent time to 3600 + 1800 = 5400
        // seconds.
        assertEquals(5400L, goals.goalTimes().single().spentTime)
    }

    @Test
    fun occurrenceGoalCountsEntries() {
        val water = f.type("Water", occurrence = true)
        goal(Goal.GoalDurationType.OCCURRENCES_PER_DAY, 8, water.id)
        f.activityManager.start(water.id, null)
        f.activityManager.start(water.id, null)

        // Each start on an occurrence type counts as one entry, so two starts count as 2.
        assertEquals(2L, goals.goalTimes().single().spentTime)
    }

    /** GoalNotificationHandlerTest's goal has nothing spent yet; here one of its two hours is. */
    @Test
    fun runningLogReachesTheGoalAfterTheTimeNotYetSpent() {
        val work = f.type("Work")
        // A single GoalAlert is attached so goalTimes reports a notify date.
        goal(Goal.GoalDurationType.PER_DAY, 7200, work.id, listOf(GoalAlert(0, null)))
        f.log(work, hour(1), hour(2))
        val running = f.activityManager.start(work.id, null)

        val alert = goals.goalTimes().single().notifyDates.single()

        // With 3600 of 7200 seconds spent, the goal is reached 3,600,000 ms after the running
        // log's start, cut down to whole seconds.
        assertEquals(running.start.time / 1000 * 1000 + 3_600_000L, alert.goalTime)
    }
}
