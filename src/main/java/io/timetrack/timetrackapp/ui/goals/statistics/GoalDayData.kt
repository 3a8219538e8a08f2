/*
 * Pairs a goal's id and name with a DayStatus value.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

data class GoalDayData(
    val goalId: Long,
    val name: String,
    val status: DayStatus
)
