/*
 * Bundles the screen's callback groups into one value; each group defaults to its EMPTY instance,
 * so callers supply only the groups they handle.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

data class ActivitiesActions(
    val usual: UsualActions = UsualActions.EMPTY,
    val pomodoro: PomodoroActions = PomodoroActions.EMPTY,
    val countdown: CountdownActions = CountdownActions.EMPTY,
    val todo: TodoActions = TodoActions.EMPTY,
    val permission: PermissionActions = PermissionActions.EMPTY,
    val ui: UIActions = UIActions.EMPTY,
    val premium: PremiumActions = PremiumActions.EMPTY
)
