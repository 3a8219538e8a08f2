/*
 * Callbacks for the usual tracking mode: tapping a type or an activity log, resuming, pausing or
 * stopping a log, and starting a sync. EMPTY is the no-op implementation that ActivitiesActions
 * uses as its default for this group, so unhandled taps do nothing.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type

interface UsualActions {
    fun onTypeClick(type: Type)
    fun onActivityClick(activityLog: ActivityLog)
    fun onActivityResume(activityLog: ActivityLog)
    fun onActivityPause(activityLog: ActivityLog)
    fun onActivityStop(activityLog: ActivityLog)
    fun onSync()

    companion object {
        val EMPTY = object : UsualActions {
            override fun onTypeClick(type: Type) {}
            override fun onActivityClick(activityLog: ActivityLog) {}
            override fun onActivityResume(activityLog: ActivityLog) {}
            override fun onActivityPause(activityLog: ActivityLog) {}
            override fun onActivityStop(activityLog: ActivityLog) {}
            override fun onSync() {}
        }
    }
}
