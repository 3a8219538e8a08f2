/*
 * One goal's progress in a statistics period, tracked either as durations or, for occurrence
 * goals, as occurrence counts.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

data class PeriodGoalData(
    val goalId: Long,
    val name: String,
    val status: PeriodGoalStatus,
    val currentDuration: Long,
    val targetDuration: Long,
    // Dla celów occurrence
    val isOccurrenceGoal: Boolean = false,
    val currentOccurrences: Int = 0,
    val targetOccurrences: Int = 0
)
