/*
 * Draws the day view of goal statistics: a header with the period menu and the previous and next
 * arrows, then one card listing each daily goal with a status icon and its name. All data and
 * actions come in as parameters, and tapping a row passes that goal's id to onGoalClick.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

/**
 * Day statistics: the period switch with previous and next, then each daily goal with its status
 * for the day.
 */
@Composable
fun GoalDayStatsScreen(
    title: String,
    dailyGoals: List<GoalDayData>,
    selectedPeriod: StatsPeriod,
    onPeriodChanged: (StatsPeriod) -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    onGoalClick: (Long) -> Unit = {},
    isLoading: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Read once and used for both the header text and the goal names.
    val onBackground = MaterialTheme.colorScheme.onBackground
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // The header is drawn in every state, so the period and day can be changed even when there
        // are no goals or data is loading.
        NavigationHeaderWithMenu(
            title = title,
            period = selectedPeriod,
            onPeriodSelected = onPeriodChanged,
            onPrevious = onPreviousClick,
            onNext = onNextClick,
            color = onBackground,
            iconColor = MaterialTheme.colorScheme.primary
        )
        Spacer(modifier = Modifier.height(8.dp))
        // With no goals and no loading, nothing follows the header. While loading, the card is
        // shown even if the list is empty, so its spinner has a place.
        if (isLoading || dailyGoals.isNotEmpty()) {
            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // The whole card is one lazy item, so all rows are composed together rather than
                // one by one as they scroll in.
                item {
                    StatsCard(title = stringResource(R.string.section_day_goals), showLoading = isLoading) {
                        // Rows are reached only when not loading, because StatsCard swaps its
                        // content for the spinner.
                        dailyGoals.forEach { goal ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onGoalClick(goal.goalId) }
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                StatusIcon(status = goal.status)
                                Spacer(modifier = Modifier.width(12.dp))
                                // The name has no weight and nothing follows it, so it sits right
                                // after the icon and is cut to one line.
                                Text(
                                    text = goal.name,
                                    color = onBackground,
                                    fontSize = 15.sp,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
