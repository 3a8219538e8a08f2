package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * Data class for daily stat bars to visualize in UI
 */
data class DailyStatBar(
    val completedCount: Int,
    val notCompletedCount: Int,
    val isCurrentDay: Boolean = false,
    val dayLabel: String = ""
)
