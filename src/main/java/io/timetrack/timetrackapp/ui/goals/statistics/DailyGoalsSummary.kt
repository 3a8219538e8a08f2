package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * Data class for daily summary
 */
data class DailyGoalsSummary(
    val perfectDays: Int,
    val totalDays: Int,
    val completedCount: Int,
    val notCompletedCount: Int,
    val completionPercentage: Int,
    val dailyStats: List<DailyStatBar> // Per-day values for the bar chart visualization
)
