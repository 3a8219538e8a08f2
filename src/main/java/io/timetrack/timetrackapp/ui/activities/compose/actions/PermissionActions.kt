/*
 * Requests exact-alarm permission along with an action to run afterward; EMPTY drops the request
 * and never runs that action.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

interface PermissionActions {
    fun onRequestExactAlarmPermission(pendingAction: () -> Unit)

    companion object {
        val EMPTY = object : PermissionActions {
            override fun onRequestExactAlarmPermission(pendingAction: () -> Unit) {}
        }
    }
}
