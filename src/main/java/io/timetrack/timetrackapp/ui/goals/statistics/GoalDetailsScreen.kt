/*
 * Renders a read-only detail page for one goal from a prepared GoalDetailsData: a name card, an
 * optional period header with previous/next arrows, and a card with three summary figures above a
 * bar chart. Every figure arrives as a preformatted string, and the screen does no time or
 * percentage arithmetic of its own. The only values it derives are each bar's color and the
 * chart's vertical scale. Period changes are not handled here: the arrows only call the caller's
 * callbacks, which must then supply fresh data. StatItem lays out each summary figure, and the
 * previews render one fixed weekly sample under each theme.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.BarChart
import io.timetrack.timetrackapp.ui.common.BarChartConfig
import io.timetrack.timetrackapp.ui.common.BarChartPopover
import io.timetrack.timetrackapp.ui.common.BarData
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.cardStyle
import io.timetrack.timetrackapp.ui.common.goalStatusColors

/**
 * Screen displaying detailed statistics for a single goal.
 *
 * Shows goal-specific stats (success rate) and period navigation (previous/next).
 *
 * @param data The data to display for this screen
 * @param onBackClick Callback when back button is clicked
 * @param onMoreClick Callback when more options button is clicked
 * @param onPreviousClick Callback when previous period button is clicked
 * @param onNextClick Callback when next period button is clicked
 * @param modifier Modifier for the screen layout
 */
@Composable
fun GoalDetailsScreen(
    data: GoalDetailsData,
    onBackClick: () -> Unit = {},
    onMoreClick: () -> Unit = {},
    onPreviousClick: () -> Unit = {},
    onNextClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Theme colors and the shared card style are read once at the top, so both cards and the chart
    // draw from the same values.
    val backgroundColor = MaterialTheme.colorScheme.background
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    val surfaceColor = MaterialTheme.colorScheme.surface
    val primaryColor = MaterialTheme.colorScheme.primary
    val statusColors = goalStatusColors
    val currentCardStyle = cardStyle
    // The scroll state is remembered, so the scroll position survives recomposition when new data
    // arrives for the same screen.
    val scrollState = rememberScrollState()

    // Modifier order matters here. The background is applied before verticalScroll, so it fills
    // the visible area. The padding comes after verticalScroll, so it scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Goal Name Card (no header)
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBorder(currentCardStyle),
            shape = currentCardStyle.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(
                defaultElevation = currentCardStyle.elevation
            )
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = data.name,
                    color = onBackgroundColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The description is dimmed to 70% alpha so it reads as secondary to the name
                // above it.
                Text(
                    text = data.description,
                    color = onBackgroundColor.copy(alpha = 0.7f),
                    fontSize = 12.sp
                )
            }
        }

        // This gap stays even when navigation is hidden, so the summary card then sits 12dp below
        // the name card.
        Spacer(modifier = Modifier.height(12.dp))

        // Period Navigation
        if (data.showNavigation) {
            // The header is shown only when showNavigation is true; when it is false, neither the
            // period title nor the arrows appear.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight gives the title all the width left over after the arrows. This keeps
                // the arrows pinned at the right edge while a long title wraps.
                Text(
                    text = data.periodTitle,
                    modifier = Modifier.weight(1f),
                    color = onBackgroundColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The screen keeps no period state. Pressing an arrow only runs the callback,
                    // and nothing on screen changes until the caller passes new data with another
                    // periodTitle and barData.
                    IconButton(onClick = onPreviousClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                            contentDescription = "Previous",
                            tint = primaryColor
                        )
                    }
                    IconButton(onClick = onNextClick) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "Next",
                            tint = primaryColor
                        )
                    }
                }
            }
        }

        // Summary + Chart Card
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .bottomBorder(currentCardStyle),
            shape = currentCardStyle.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(
                defaultElevation = currentCardStyle.elevation
            )
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Summary Stats Row (Average, Success, Total)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // The three figures are shown exactly as given, e.g. "71.4%" for successRate;
                    // they are never checked against barData.
                    StatItem(
                        label = "Average",
                        value = data.averageValue,
                        color = onBackgroundColor
                    )
                    StatItem(
                        label = "Success",
                        value = data.successRate,
                        color = onBackgroundColor
                    )
                    StatItem(
                        label = "Total",
                        value = data.totalValue,
                        color = onBackgroundColor
                    )
                }

                // This spacer is placed whether or not the chart follows. The chart is drawn only
                // when barData is non-empty, so an empty period shows the summary row followed by
                // a blank 20dp gap.
                Spacer(modifier = Modifier.height(20.dp))

                // Bar Chart - color based on goal status
                if (data.barData.isNotEmpty()) {
                    // Each bar's color comes only from its isSuccess flag, not from comparing its
                    // value with targetValue. rawValue becomes the text shown for the bar.
                    val barDataList = data.barData.map { bar ->
                        BarData(
                            value = bar.value,
                            label = bar.label,
                            color = if (bar.isSuccess) statusColors.completed else statusColors.notCompleted,
                            displayValue = bar.rawValue
                        )
                    }
                    // The scale is the larger of the tallest bar and the target, with the target
                    // first raised to at least 1. In the preview, the tallest bar is 4.0 and the
                    // target is 2, giving 4.0. If every bar were 0.5 and the target 0, the scale
                    // would be 1, so low bars are not stretched to full height. The target affects
                    // the chart only through this scale.
                    val maxValue = maxOf(
                        data.barData.maxOfOrNull { it.value } ?: 0f,
                        data.targetValue.coerceAtLeast(1f)
                    )

                    // The popover lambda looks up data.barData[index] rather than barDataList.
                    // This works because barDataList was mapped from barData one-to-one in the
                    // same order; filtering or reordering that mapping would make the popover
                    // describe the wrong bar.
                    BarChart(
                        bars = barDataList,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(180.dp),
                        config = BarChartConfig(
                            barWidth = 4.dp
                        ),
                        maxValue = maxValue,
                        color = onBackgroundColor,
                        content = { index, _ ->
                            val bar = data.barData[index]
                            BarChartPopover(
                                title = bar.fullLabel,
                                subtitle = bar.rawValue
                            )
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stacks a centered label, dimmed to 60% alpha, above its full-strength value, for one figure of
 * the summary row.
 */
@Composable
private fun StatItem(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = label,
            color = color.copy(alpha = 0.6f),
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = value,
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Previews
 */
@Preview(name = "Goal Details - Light", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun GoalDetailsScreenPreviewLight() {
    // Each theme preview wraps the same shared content, so only the theme differs between them.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        GoalDetailsScreenPreviewContent()
    }
}

@Preview(name = "Goal Details - Dark", showBackground = true, widthDp = 360, heightDp = 500, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GoalDetailsScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        GoalDetailsScreenPreviewContent()
    }
}

@Preview(name = "Goal Details - Classic", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun GoalDetailsScreenPreviewClassic() {
    TimeTrackTheme(themeType = AppThemeType.CLASSIC) {
        GoalDetailsScreenPreviewContent()
    }
}

@Preview(name = "Goal Details - Black", showBackground = true, widthDp = 360, heightDp = 500, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun GoalDetailsScreenPreviewBlack() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        GoalDetailsScreenPreviewContent()
    }
}

@Preview(name = "Goal Details - Monthly", showBackground = true, widthDp = 360, heightDp = 500)
@Composable
private fun GoalDetailsScreenMonthlyPreview() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        GoalDetailsScreenPreviewContent()
    }
}

/**
 * Preview Content
 */
@Composable
private fun GoalDetailsScreenPreviewContent() {
    // Seven daily bars make up one week. Five are flagged successful, which is where the 71.4%
    // below comes from (5 / 7 ≈ 0.714). The flagged bars are exactly those at or above the 2-hour
    // target, so the 1.8 and 0.5 bars are the two failures.
    val barData = listOf(
        GoalBarData("Mon", 2.5f, "2h 30m", true, "Monday, Dec 9"),
        GoalBarData(" ", 1.8f, "1h 48m", false, "Tuesday, Dec 10"),
        GoalBarData(" ", 3.2f, "3h 12m", true, "Wednesday, Dec 11"),
        GoalBarData("Thu", 2.1f, "2h 6m", true, "Thursday, Dec 12"),
        GoalBarData(" ", 0.5f, "30m", false, "Friday, Dec 13"),
        GoalBarData(" ", 4.0f, "4h", true, "Saturday, Dec 14"),
        GoalBarData("Sun", 3.5f, "3h 30m", true, "Sunday, Dec 15")
    )

    // The summary strings are precomputed to match the bars. The values sum to 17.6 hours, shown
    // as 17h 36m, and 17.6 / 7 ≈ 2.514 hours gives the 2h 31m average.
    val previewData = GoalDetailsData(
        goalId = 1,
        name = "Reading",
        description = "At least 2 hours every day",
        periodTitle = "Dec 9 - Dec 15",
        averageValue = "2h 31m",
        successRate = "71.4%",
        totalValue = "17h 36m",
        barData = barData,
        targetValue = 2f
    )

    // Only data is passed, so every callback keeps its default no-op and the arrows do nothing in
    // the preview.
    GoalDetailsScreen(data = previewData)
}
