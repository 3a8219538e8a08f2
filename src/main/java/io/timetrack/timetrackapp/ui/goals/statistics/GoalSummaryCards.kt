/*
 * Builds the goal statistics cards: a list card of period goals and a summary card for daily goals
 * with totals and a stacked bar per day. StatsCard is the titled frame that both cards use, and
 * the day screen uses it too. BarPart and SummaryValue are private pieces of the summary card.
 * Each card takes its loading flag from the caller and passes it on to StatsCard.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle
import io.timetrack.timetrackapp.ui.common.getGoalStatusColors

/**
 * Card of a period's goals: each row shows the goal's status, name and progress, as time or as
 * occurrences.
 */
@Composable
fun PeriodGoalsCard(
    title: String,
    goals: List<PeriodGoalData>,
    showLoading: Boolean = false,
    onGoalClick: (Long) -> Unit = {}
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    StatsCard(title = title, showLoading = showLoading) {
        // Rows follow the order of goals as given, and each tap passes that row's goal id.
        goals.forEach { goal ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onGoalClick(goal.goalId) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                PeriodStatusIcon(status = goal.status)
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives the name whatever space the icon and progress text leave, so a
                // long name is cut with an ellipsis instead of pushing the progress off the row.
                Text(
                    text = goal.name,
                    modifier = Modifier.weight(1f),
                    color = onBackground,
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Occurrence goals show counts such as 3 / 5; other goals show both durations
                // through formatDuration.
                Text(
                    text = if (goal.isOccurrenceGoal) {
                        "${goal.currentOccurrences} / ${goal.targetOccurrences}"
                    } else {
                        "${formatDuration(goal.currentDuration)} / ${formatDuration(goal.targetDuration)}"
                    },
                    color = onBackground.copy(alpha = 0.6f),
                    fontSize = 13.sp
                )
            }
        }
    }
}

/**
 * Card summing up the daily goals of a period: perfect days, completion rate, completed and missed
 * goals, and one bar per day with its completed part on top of its missed part.
 */
@Composable
fun DailyGoalsSummaryCard(
    title: String,
    summary: DailyGoalsSummary,
    showLoading: Boolean = false
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    // Supplies the completed and not-completed colors for both the summary icons and the bars.
    val colors = getGoalStatusColors()
    StatsCard(title = title, showLoading = showLoading) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Perfect days out of all days in the period, for example 4 / 7.
            SummaryValue("${summary.perfectDays} / ${summary.totalDays}") {
                StatusIconCompleted(color = colors.completed)
            }
            // The empty icon slot still gets SummaryValue's 4 dp gap before the text.
            SummaryValue("${summary.completionPercentage}%") {}
            // Goal totals over the period, completed then missed, each with its status icon.
            SummaryValue("${summary.completedCount}") {
                StatusIconCompleted(color = colors.completed)
            }
            SummaryValue("${summary.notCompletedCount}") {
                StatusIconNotCompleted(color = colors.notCompleted)
            }
        }
        // Bars are scaled to the busiest day, so the highest bar fills the chart.
        val maxCount = summary.dailyStats.maxOfOrNull { it.completedCount + it.notCompletedCount } ?: 0
        // With no days, neither the bars nor their labels are drawn.
        if (summary.dailyStats.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                summary.dailyStats.forEach { bar ->
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // A fixed 60 dp area with content pushed to the bottom, so bars of
                        // different heights share a baseline.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            // maxCount is 0 when every day has no goals; the bars then stay empty
                            // instead of dividing by zero.
                            if (maxCount > 0) {
                                if (bar.completedCount > 0) {
                                    // The completed part takes its share of the full 60 dp; for
                                    // example, 1 completed with a busiest day of 4 gives 15 dp.
                                    BarPart(bar.completedCount.toFloat() / maxCount, colors.completed)
                                }
                                if (bar.notCompletedCount > 0) {
                                    // Here fillMaxHeight is measured against the height the Column
                                    // has left after the part above, so the divisor is maxCount
                                    // minus completed. Continuing the example with 2 missed: 45 dp
                                    // are left, and 2 / 3 of that is 30 dp, which equals 2 / 4 of
                                    // 60 dp. The divisor is never 0 here, because a day with
                                    // missed goals has completed below maxCount.
                                    BarPart(bar.notCompletedCount.toFloat() / (maxCount - bar.completedCount), colors.notCompleted)
                                }
                            }
                        }
                        // A 2 dp line in the primary color under the bar marks the current day.
                        if (bar.isCurrentDay) {
                            Box(
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .fillMaxWidth()
                                    .height(2.dp)
                                    .background(MaterialTheme.colorScheme.primary)
                            )
                        }
                        // A day with an empty label gets no text line, so its column ends at the
                        // bar or the marker.
                        if (bar.dayLabel.isNotEmpty()) {
                            Text(
                                text = bar.dayLabel,
                                color = onBackground.copy(alpha = 0.6f),
                                fontSize = 11.sp,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun BarPart(fraction: Float, color: androidx.compose.ui.graphics.Color) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(fraction)
            .clip(RoundedCornerShape(2.dp))
            .background(color)
    )
}

@Composable
private fun SummaryValue(text: String, icon: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon()
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Titled card in the theme's card style; while loading it shows a spinner instead of its content.
 */
@Composable
internal fun StatsCard(
    title: String,
    showLoading: Boolean,
    content: @Composable () -> Unit
) {
    // Shape, elevation and bottom border all come from the shared card style.
    val cardStyle = getCardStyle()
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .bottomBorder(cardStyle),
        shape = cardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
    ) {
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            // The spinner box has a fixed 80 dp height, so a loading card has the same size
            // whatever its content would be.
            if (showLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp
                    )
                }
            } else {
                content()
            }
        }
    }
}
