/*
 * Passes the warning text to the pomodoro actions' warning handler.
 */
package io.timetrack.timetrackapp.ui.activities.compose

internal fun ActivitiesHelper.showPomodoroWarning(warning: String) {
    actions.pomodoro.onShowWarning(warning)
}
