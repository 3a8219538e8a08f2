package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * One goal row of the goals list. Times are in seconds; a running goal also counts the time since
 * startTimeMillis. Occurrence goals count occurrences instead of time.
 */
data class GoalListItemData(
    val goalId: Long,
    val name: String,
    val periodDescription: String,
    val spentTimeSeconds: Long,
    val targetDurationSeconds: Long,
    val leftTimeSeconds: Long,
    val targetType: GoalTargetType,
    val isRunning: Boolean = false,
    val startTimeMillis: Long = 0L,
    val currentOccurrences: Int = 0,
    val targetOccurrences: Int = 0,
    val isOccurrenceGoal: Boolean = false
)
