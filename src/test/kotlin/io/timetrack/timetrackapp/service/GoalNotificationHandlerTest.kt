/*
 * Sets up a per-day duration goal of 3600 on one type, with a single alert of 300, saved through
 * the goal service injected into a GoalNotificationReceiver, and then starts a log of that type.
 * It waits for the alarm aimed at GoalNotificationReceiver and checks when that alarm is due. It
 * then reads the goal_id extra from the alarm's intent, fires the alarm through the shadow alarm
 * manager and reads the posted notification. waitForAlarm comes from the countdown test in the
 * same package.
 */
package io.timetrack.timetrackapp.service

import android.app.AlarmManager
import android.app.Notification
import androidx.test.core.app.ApplicationProvider
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.StartExample
import io.timetrack.timetrackapp.core.model.Goal
import io.timetrack.timetrackapp.core.model.GoalAlert
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * Goal alerts: a running log of a goal's type makes the goal manager set an alarm for an alert, here five
 * minutes after the goal is reached (GoalNotificationHandler); the alarm reaches GoalNotificationReceiver,
 * which posts the alert.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.Installed::class)
class GoalNotificationHandlerTest {

    @Test
    fun aRunningLogSetsTheGoalAlarmThatPostsTheAlert() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val graph = graph()
        // Used only for its injected goalService.
        val goals = GoalNotificationReceiver().also { MainApplication.inject(it) }
        val type = type(graph, "Piano")
        val goal = Goal()
        goal.guid = UUID.randomUUID().toString()
        goal.name = "Practice"
        goal.goalType = Goal.GoalType.REACH_DURATION
        goal.goalDurationType = Goal.GoalDurationType.PER_DAY
        goal.duration = 3600
        goal.typeIds = listOf(type.id)
        goal.alerts = listOf(GoalAlert(300, null))
        goals.goalService.save(goal)

        val log = graph.activityManager.start(type.id, null)
        val alarm = waitForAlarm(GoalNotificationReceiver::class.java)
        // The start is cut to whole seconds, and then 3600 s of goal plus 300 s of alert,
        // 3,900,000 ms, is added; for example, a start at 10:00:00.750 gives an alarm at
        // 11:05:00.000.
        assertEquals(log.start.time / 1000 * 1000 + 3_900_000L, alarm.triggerAtMs)
        // Returns 0 if the intent has no goal_id extra.
        val goalId = shadowOf(alarm.operation).savedIntent.getLongExtra("goal_id", 0)
        shadowOf(app.getSystemService(AlarmManager::class.java)).fireAlarm(alarm)
        // Runs the receiver's work on the main looper so the alert is posted before it is read.
        ShadowLooper.idleMainLooper()

        val alert = notifications().getNotification(goalId.toInt() + 50)!!
        // The 300 s alert delay is shown as 5 min in the text.
        assertEquals("Practice: goal duration reached 5 min ago",
            alert.extras.getString(Notification.EXTRA_TEXT))
    }
}
