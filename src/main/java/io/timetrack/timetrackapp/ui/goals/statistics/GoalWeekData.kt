package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * One goal's status for each day of a week, first day of the week first.
 */
data class GoalWeekData(
    val goalId: Long,
    val name: String,
    val dayStatuses: List<DayStatus>
)
