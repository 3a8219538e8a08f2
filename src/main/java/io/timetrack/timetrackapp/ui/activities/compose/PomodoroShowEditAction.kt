/*
 * Binds an activity log to the helper so that run() passes it to the pomodoro show-edit action.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import io.timetrack.timetrackapp.core.model.ActivityLog

class PomodoroShowEditAction(
    private val helper: ActivitiesHelper,
    private val activityLog: ActivityLog
) {
    fun run() = helper.actions.pomodoro.onShowEdit(activityLog)
}
