/*
 * Callbacks for the Pomodoro flow: starting a work or break session for a type, opening an
 * activity log for editing and showing a warning text. EMPTY implements all four as no-ops, so a
 * screen can leave this group unset.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type

interface PomodoroActions {
    fun onPomodoroStart(type: Type)
    fun onBreakStart(type: Type)
    fun onShowEdit(activityLog: ActivityLog)
    fun onShowWarning(warning: String)

    companion object {
        val EMPTY = object : PomodoroActions {
            override fun onPomodoroStart(type: Type) {}
            override fun onBreakStart(type: Type) {}
            override fun onShowEdit(activityLog: ActivityLog) {}
            override fun onShowWarning(warning: String) {}
        }
    }
}
