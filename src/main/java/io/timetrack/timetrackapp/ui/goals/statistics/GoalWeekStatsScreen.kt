/*
 * Lays out the goal week statistics screen: a navigation header with a period selector, then a
 * scrolling list of up to three cards, plus light and dark previews that feed it sample data. The
 * screen keeps no state of its own. The caller supplies all data and receives period changes and
 * goal clicks through callbacks. The preview content keeps the chosen period in remembered state,
 * so picking a period in the header recomposes the screen.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Week statistics screen for goals.
 * Shows a period goals card, a daily summary card and a daily grid per goal.
 */
@Composable
fun GoalWeekStatsScreen(
    title: String,
    goals: List<PeriodGoalData>,
    summary: DailyGoalsSummary,
    weekData: List<GoalWeekData>,
    dayLabels: List<String>,
    weekIndex: Int,
    period: StatsPeriod,
    onPeriodChange: (StatsPeriod) -> Unit,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    onGoalClick: (Long) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Theme colors are read on each composition, so a theme switch restyles the whole screen;
    // surface is kept apart for the grid card's container.
    val backgroundColor = MaterialTheme.colorScheme.background
    val primaryTextColor = MaterialTheme.colorScheme.onBackground
    val accentColor = MaterialTheme.colorScheme.primary
    val contentBackgroundColor = MaterialTheme.colorScheme.surface

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Period selection goes straight to onPeriodChange; the screen shows whatever period the
        // caller passes back in.
        NavigationHeaderWithMenu(
            title = title,
            period = period,
            onPeriodSelected = onPeriodChange,
            onPrevious = onBackClick,
            onNext = onMenuClick,
            color = primaryTextColor,
            iconColor = accentColor
        )
        // This 8dp gap separates the header from the list, while the cards inside the list are
        // spaced 16dp apart by the arrangement below.
        Spacer(modifier = Modifier.height(8.dp))

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // An empty goals list drops the whole card rather than showing an empty one.
            if (goals.isNotEmpty()) {
                item {
                    PeriodGoalsCard(
                        title = stringResource(io.timetrack.timetrackapp.R.string.goals_title),
                        goals = goals,
                        onGoalClick = onGoalClick
                    )
                }
            }

            // Both the summary card and the grid depend on weekData, not on summary, so with no
            // week rows the summary is hidden even if its counts are non-zero.
            if (weekData.isNotEmpty()) {
                item {
                    DailyGoalsSummaryCard(
                        title = stringResource(io.timetrack.timetrackapp.R.string.daily_goals_summary),
                        summary = summary
                    )
                }

                // The whole grid is one lazy item, so every goal row is composed together rather
                // than lazily as it scrolls into view.
                item {
                    // Grid card
                    Card(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = CardDefaults.cardColors(containerColor = contentBackgroundColor),
                        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
                    ) {
                        // Vertical padding plus the spacer below give 16dp above the first row and
                        // only 8dp below the last.
                        Column(modifier = Modifier.padding(vertical = 8.dp)) {
                            Spacer(modifier = Modifier.height(8.dp))

                            // Rows appear in list order, and each click passes that row's goalId
                            // to onGoalClick, which does nothing by default.
                            weekData.forEach { goal ->
                                GoalRow(
                                    data = goal,
                                    color = primaryTextColor,
                                    onClick = { onGoalClick(goal.goalId) }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Light preview at a fixed 360 by 700 dp size, sharing its content with the dark preview.
 */
@Composable
@Preview(name = "Week Stats Screen - Light", showBackground = true, widthDp = 360, heightDp = 700)
private fun GoalWeekStatsScreenPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        GoalWeekStatsScreenPreviewContent()
    }
}

/**
 * The dark preview also sets night mode in the preview configuration, alongside the dark app
 * theme.
 */
@Composable
@Preview(name = "Week Stats Screen - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun GoalWeekStatsScreenPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        GoalWeekStatsScreenPreviewContent()
    }
}

@Composable
private fun GoalWeekStatsScreenPreviewContent() {
    // Remembered state lets the header's period picker work interactively in the preview, because
    // onPeriodChange below writes the new value back here.
    var period by remember { mutableStateOf(StatsPeriod.WEEK) }

    // The second entry is built with isOccurrenceGoal set and occurrence counts, rather than
    // relying only on its positional values.
    val goals = listOf(
        PeriodGoalData(1, "Weekly Reading", PeriodGoalStatus.COMPLETED, 28800000, 25200000),
        PeriodGoalData(2, "Exercise Sessions", PeriodGoalStatus.PENDING, 0, 0, isOccurrenceGoal = true, currentOccurrences = 3, targetOccurrences = 5)
    )

    // Each sample goal carries seven statuses, one per entry in the seven day labels passed below,
    // with the last two days left as NOT_TRACKED.
    val weekData = listOf(
        GoalWeekData(3, "Morning routine - Morning - M", listOf(
            DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.COMPLETED,
            DayStatus.NOT_COMPLETED, DayStatus.COMPLETED,
            DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
        )),
        GoalWeekData(4, "Exercise", listOf(
            DayStatus.NOT_COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_COMPLETED,
            DayStatus.COMPLETED, DayStatus.COMPLETED,
            DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
        )),
        GoalWeekData(5, "Reading", listOf(
            DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.COMPLETED,
            DayStatus.COMPLETED, DayStatus.COMPLETED,
            DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
        ))
    )

    // These summary values are fixed literals and are not computed from weekData; the screen shows
    // them exactly as given. Only the fifth bar is marked as the current day.
    val summary = DailyGoalsSummary(
        perfectDays = 2,
        totalDays = 5,
        completedCount = 12,
        notCompletedCount = 3,
        completionPercentage = 80,
        dailyStats = listOf(
            DailyStatBar(completedCount = 1, notCompletedCount = 1),
            DailyStatBar(completedCount = 0, notCompletedCount = 3),
            DailyStatBar(completedCount = 1, notCompletedCount = 1),
            DailyStatBar(completedCount = 1, notCompletedCount = 1),
            DailyStatBar(completedCount = 0, notCompletedCount = 3, isCurrentDay = true),
            DailyStatBar(completedCount = 0, notCompletedCount = 0),
            DailyStatBar(completedCount = 0, notCompletedCount = 0)
        )
    )

    // onGoalClick is left at its default here, so tapping goals in the preview has no effect.
    GoalWeekStatsScreen(
        title = "Dec 2 - Dec 8",
        goals = goals,
        summary = summary,
        weekData = weekData,
        dayLabels = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"),
        weekIndex = 4,
        period = period,
        onPeriodChange = { period = it },
        onBackClick = {},
        onMenuClick = {}
    )
}
