package io.timetrack.timetrackapp.ui.goals.statistics

/**
 * One goal's month calendar: firstDayOffset padding cells, then one status per day, then padding
 * to whole weeks. A placeholder that is still loading has isLoading set.
 */
data class GoalMonthData(
    val goalId: Long,
    val name: String,
    val dayStatuses: List<DayStatus>,
    val firstDayOffset: Int,
    val daysInMonth: Int,
    val weekDayLabels: List<String> = listOf("M", "T", "W", "T", "F", "S", "S"),
    val isLoading: Boolean = false
)
