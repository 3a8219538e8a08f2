package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * Contains detailed data about a specific goal for the details view
 */
data class GoalDetailsData(
    val goalId: Long,
    val name: String,
    val description: String,
    val periodTitle: String,
    val averageValue: String,
    val successRate: String,
    val totalValue: String,
    val barData: List<GoalBarData>,
    val showNavigation: Boolean = true,  // Whether to show navigation buttons
    val targetValue: Float = 0f          // Target value line for the chart
)
