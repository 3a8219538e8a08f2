/*
 * Renders a goal statistics screen in Jetpack Compose. It shows a header with a period switcher
 * and previous/next buttons, then a scrolling list with an optional period-goals card, a daily
 * summary card and a two-column grid of per-goal month calendars. The screen keeps no data state
 * of its own: it reads its arguments and reports clicks and period changes through callbacks, so
 * reloading data is left to the caller. Each month card draws a seven-column grid of colored
 * squares from a flat list of day statuses. Cells before the first-day offset or past the month's
 * length are marked as outside the month.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.GoalStatusColors
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle
import io.timetrack.timetrackapp.ui.common.getGoalStatusColors

/**
 * Screen displaying month goal statistics with stats period switcher.
 *
 * @param title The screen title (e.g., "December 2024")
 * @param monthGoals List of goals to display
 * @param period The period
 * @param onPeriodChange Callback when period is changed
 * @param onPreviousClick Callback for previous button
 * @param onNextClick Callback for next button
 * @param modifier Modifier for the Screen
 */
@Composable
fun GoalMonthStatsScreen(
    title: String,
    monthGoals: List<GoalMonthData>,
    period: StatsPeriod,
    onPeriodChange: (StatsPeriod) -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Forwards to the full overload with an empty goals list, so the period goals card is never
    // added, and an all-zero summary with no daily stats. onGoalClick and showLoading keep their
    // defaults of a no-op and false.
    GoalMonthStatsScreen(
        title = title,
        goals = emptyList(),
        summary = DailyGoalsSummary(0, 0, 0, 0, 0, emptyList()),
        monthGoals = monthGoals,
        period = period,
        onPeriodChange = onPeriodChange,
        onPreviousClick = onPreviousClick,
        onNextClick = onNextClick,
        modifier = modifier
    )
}

/**
 * Screen displaying month goal statistics with stats period switcher.
 *
 * @param title The screen title (e.g., "December 2024")
 * @param goals Regular period goals (Day/Week/Month based on period)
 * @param summary Summary data for DailyGoalsSummaryCard
 * @param monthGoals Monthly goals calendar data
 * @param period The period
 * @param onPeriodChange Callback when period is changed
 * @param onPreviousClick Callback for previous button
 * @param onNextClick Callback for next button
 * @param onGoalClick Callback when a goal is clicked
 * @param showLoading Loading flag; not used by this screen
 * @param modifier Modifier for the Screen
 */
@Composable
fun GoalMonthStatsScreen(
    title: String,
    goals: List<PeriodGoalData>,
    summary: DailyGoalsSummary,
    monthGoals: List<GoalMonthData>,
    period: StatsPeriod,
    onPeriodChange: (StatsPeriod) -> Unit,
    onPreviousClick: () -> Unit,
    onNextClick: () -> Unit,
    onGoalClick: (Long) -> Unit = {},
    showLoading: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Theme colors are read here, inside composition, so a theme change recomposes the screen with
    // the new values.
    val background = MaterialTheme.colorScheme.background
    val onBackground = MaterialTheme.colorScheme.onBackground
    val primary = MaterialTheme.colorScheme.primary

    // Chooses the heading for the period goals card. WEEK and MONTH get their own strings, and
    // every other StatsPeriod value falls back to the day-goals label.
    val dayGoalsLabel = when (period) {
        StatsPeriod.WEEK -> stringResource(R.string.section_week_goals)
        StatsPeriod.MONTH -> stringResource(R.string.section_month_goals)
        else -> stringResource(R.string.section_day_goals)
    }

    // The padding is applied after the background, so the background still fills the whole screen
    // behind the inset content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(background)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Navigation header with hamburger menu
        NavigationHeaderWithMenu(
            title = title,
            period = period,
            onPeriodSelected = onPeriodChange,
            onPrevious = onPreviousClick,
            onNext = onNextClick,
            color = onBackground,
            iconColor = primary
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Items are added only for non-empty lists, so when both lists are empty nothing appears
        // below the header.
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Period goals card
            if (goals.isNotEmpty()) {
                item {
                    // This card always receives showLoading = false, whatever value the screen's
                    // own showLoading parameter has.
                    PeriodGoalsCard(
                        title = dayGoalsLabel,
                        goals = goals,
                        showLoading = false,
                        onGoalClick = onGoalClick
                    )
                }
            }

            // Monthly goals calendar section
            if (monthGoals.isNotEmpty()) {
                item {
                    // The summary card shows its loading state while any month goal is still
                    // loading; three goals with one still loading gives true. Its title is always
                    // the day-goals string, not dayGoalsLabel.
                    val isLoading = monthGoals.any { it.isLoading }
                    DailyGoalsSummaryCard(
                        title = stringResource(R.string.section_day_goals),
                        summary = summary,
                        showLoading = isLoading
                    )
                }

                // Pairs the month goals into rows of two. Three goals become [[first, second],
                // [third]], giving two rows, and the last row holds a single card.
                val chunkedGoals = monthGoals.chunked(2)
                // Each row is looked up by its position in chunkedGoals, so the rows follow the
                // order of monthGoals.
                items(chunkedGoals.size) { rowIndex ->
                    val rowGoals = chunkedGoals[rowIndex]
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Every card gets weight 1f, so the two cards in a full row split the
                        // width left after the 12.dp gap evenly.
                        rowGoals.forEach { monthGoal ->
                            GoalMonthCard(
                                data = monthGoal,
                                onClick = { onGoalClick(monthGoal.goalId) },
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // Add an empty Spacer if there's only one item in the last row
                        if (rowGoals.size == 1) {
                            // The weighted spacer fills the empty second slot, so a lone card
                            // keeps half the width instead of stretching across the row.
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Individual month day square.
 */
@Composable
private fun MonthDaySquare(
    status: DayStatus,
    isOutsideMonth: Boolean,
    goalStatusColors: GoalStatusColors,
    modifier: Modifier = Modifier
) {
    // The 2.dp corner radius is small, so the colored cell still reads as a square.
    val shape = RoundedCornerShape(2.dp)
    // The inner square fills 75% of the cell's width and height, so the 25% margin adds to the
    // 5.dp spacing between cells.
    val sizeMultiplier = 0.75f
    
    // Outside-month cells ignore their status and use the not-tracked color at 30% alpha. PARTIAL
    // shares the not-tracked color, so it looks the same as an untracked day.
    val color = when {
        isOutsideMonth -> goalStatusColors.notTracked.copy(alpha = 0.3f)
        else -> when (status) {
            DayStatus.COMPLETED -> goalStatusColors.completed
            DayStatus.NOT_COMPLETED -> goalStatusColors.notCompleted
            DayStatus.NOT_TRACKED -> goalStatusColors.notTracked
            DayStatus.PARTIAL -> goalStatusColors.notTracked
        }
    }

    // aspectRatio(1f) makes the cell's height equal to its weighted width, so the square size
    // follows the card width.
    Box(
        modifier = modifier
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(sizeMultiplier)
                .clip(shape)
                .background(color)
        )
    }
}

/**
 * Month grid visualization with proper day alignment.
 */
@Composable
private fun MonthGrid(
    dayStatuses: List<DayStatus>,
    firstDayOffset: Int,
    daysInMonth: Int,
    weekDayLabels: List<String> = listOf("M", "T", "W", "T", "F", "S", "S")
) {
    val onSurfaceLight = MaterialTheme.colorScheme.onBackground
    val goalStatusColors = getGoalStatusColors()

    // Rounds up to whole weeks: 37 statuses give (37 + 6) / 7 = 6 rows, 42 also give 6, and an
    // empty list gives 0 rows, so nothing is drawn.
    val rows = (dayStatuses.size + 6) / 7

    Column(verticalArrangement = Arrangement.spacedBy(5.dp)) {

        // Day cells rows
        for (rowIndex in 0 until rows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (colIndex in 0 until 7) {
                    // Cells are filled row by row, so index 0 is the first column of the first
                    // week. Leading offset cells must therefore already be present in dayStatuses.
                    val dayIndex = rowIndex * 7 + colIndex
                    if (dayIndex < dayStatuses.size) {
                        val status = dayStatuses[dayIndex]
                        // With offset 6 and 31 days, indices 0 to 5 and 37 onwards are outside the
                        // month, and indices 6 to 36 are the month's days.
                        val isOutsideMonth = dayIndex < firstDayOffset ||
                                             dayIndex >= firstDayOffset + daysInMonth
                        MonthDaySquare(
                            status = status,
                            isOutsideMonth = isOutsideMonth,
                            goalStatusColors = goalStatusColors,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        // When the list length isn't a multiple of seven, the empty cells get
                        // weighted spacers so the squares stay as wide as those in full rows.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/**
 * Month goal card with calendar grid.
 */
@Composable
private fun GoalMonthCard(
    data: GoalMonthData,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // onBackground is used for the name text even though the card itself is drawn in the surface
    // color.
    val surfaceColor = MaterialTheme.colorScheme.surface
    val onSurfaceColor = MaterialTheme.colorScheme.onBackground
    val primaryColor = MaterialTheme.colorScheme.primary
    val cardStyle = getCardStyle()

    // The click handler is attached only when the card isn't loading, so taps during loading do
    // nothing. Because clickable comes before bottomBorder in the chain, the click area is set up
    // ahead of the border drawing.
    val cardModifier = modifier
        .then(if (!data.isLoading) Modifier.clickable(onClick = onClick) else Modifier)
        .bottomBorder(cardStyle)
    
    Card(
        modifier = cardModifier,
        shape = cardStyle.shape,
        colors = CardDefaults.cardColors(
            containerColor = surfaceColor
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
    ) {
        Column(
            modifier = Modifier.padding(12.dp)
        ) {
            // The name stays on one line. Auto-size steps down from 16.sp to 13.sp in 1.sp steps,
            // and text that still doesn't fit is cut off with an ellipsis.
            BasicText(
                text = data.name,
                style = TextStyle(
                    color = onSurfaceColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 13.sp,
                    maxFontSize = 16.sp,
                    stepSize = 1.sp
                )
            )

            Spacer(modifier = Modifier.height(8.dp))
            
            // Calendar grid - show loading indicator or grid
            if (data.isLoading) {
                // The fixed 80.dp height keeps a loading card from collapsing to the size of the
                // spinner alone.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(80.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = primaryColor,
                        strokeWidth = 2.dp
                    )
                }
            } else {
                // The month fields are passed through unchecked, so offset plus days should fit
                // inside dayStatuses, or the outside-month marking won't match the drawn cells.
                MonthGrid(
                    dayStatuses = data.dayStatuses,
                    firstDayOffset = data.firstDayOffset,
                    daysInMonth = data.daysInMonth,
                    weekDayLabels = data.weekDayLabels
                )
            }
        }
    }
}

/**
 * The three previews differ only in the theme type passed in, and the dark one also sets the night
 * UI mode.
 */
@Preview(
    name = "Month Stats Screen - Classic",
    showBackground = true,
    widthDp = 360,
    heightDp = 800
)
@Composable
private fun GoalMonthStatsPreviewClassic() {
    // The theme wrapper supplies the MaterialTheme colors and the card and goal-status styles that
    // the screen reads.
    TimeTrackTheme(AppThemeType.CLASSIC) {
        GoalMonthStatsScreenPreviewContent()
    }
}

@Preview(
    name = "Month Stats Screen - Light",
    showBackground = true,
    widthDp = 360,
    heightDp = 800
)
@Composable
private fun GoalMonthStatsPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        GoalMonthStatsScreenPreviewContent()
    }
}

@Preview(
    name = "Month Stats Screen - Dark",
    showBackground = true,
    widthDp = 360,
    heightDp = 800,
    uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES
)
@Composable
private fun GoalMonthStatsPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        GoalMonthStatsScreenPreviewContent()
    }
}

@Composable
private fun GoalMonthStatsScreenPreviewContent() {
    // Keeping the period in remembered state lets the preview's period switcher recompose the
    // screen with the chosen value.
    var period by remember { mutableStateOf(StatsPeriod.MONTH) }

    // Builds sample statuses: leading offset cells, the month's days, then padding to full weeks
    fun generateSampleStatuses(
        firstDayOffset: Int,
        daysInMonth: Int,
        completionRate: Float
    ): List<DayStatus> {
        val statuses = mutableListOf<DayStatus>()
        // Leading cells for the weekdays before the first of the month are filled with
        // NOT_TRACKED.
        repeat(firstDayOffset) { statuses.add(DayStatus.NOT_TRACKED) }
        for (day in 0 until daysInMonth) {
            statuses.add(
                when {
                    // Days after index 8 (beyond the ninth day) are NOT_TRACKED. The first nine
                    // get COMPLETED with probability completionRate, so the grids change on each
                    // render.
                    day > 8 -> DayStatus.NOT_TRACKED
                    Math.random() < completionRate -> DayStatus.COMPLETED
                    else -> DayStatus.NOT_COMPLETED
                }
            )
        }
        // Pads the list to full weeks. With offset 6 and 31 days the size is 37, 37 % 7 = 2 and (7
        // - 2) % 7 = 5, giving 42 cells. The outer % 7 gives 0 padding when the list already fills
        // whole weeks.
        val trailing = (7 - statuses.size % 7) % 7
        repeat(trailing) { statuses.add(DayStatus.NOT_TRACKED) }
        return statuses
    }

    // Sample daily bars for the month; only the first 9 days have data
    val sampleDailyGoalsSummary = (1..31).map { day ->
        if (day <= 9) {
            // Only days 1 to 9 get values: random whole numbers from 0 to 3 and from 0 to 1, plus
            // a flag that is true only for day 9.
            DailyStatBar((Math.random() * 4).toInt(), (Math.random() * 2).toInt(), day == 9)
        } else {
            // Days 10 to 31 get zero bars, so the summary shows a month with nine days filled in.
            DailyStatBar(0, 0, false)
        }
    }

    // These totals are fixed numbers and are not computed from the random bars above.
    val sampleSummary = DailyGoalsSummary(
        perfectDays = 1,
        totalDays = 9,
        completedCount = 15,
        notCompletedCount = 6,
        completionPercentage = 71,
        dailyStats = sampleDailyGoalsSummary
    )

    // Period goals data (Day/Week/Month based on period selector)
    val samplePeriodGoals = listOf(
        PeriodGoalData(1, "Reading", PeriodGoalStatus.COMPLETED, 12 * 3600000L, 10 * 3600000L),
        PeriodGoalData(2, "Meditation", PeriodGoalStatus.PENDING, 8 * 3600000L, 15 * 3600000L)
    )

    // Monthly goals data - December 2024
    val sampleMonthGoals = listOf(
        GoalMonthData(
            goalId = 3,
            name = "Work very long text text here",
            dayStatuses = generateSampleStatuses(
                daysInMonth = 31,
                firstDayOffset = 6, // Dec 1, 2024 is Sunday
                completionRate = 0.8f
            ),
            firstDayOffset = 6,
            daysInMonth = 31
        ),
        GoalMonthData(
            goalId = 4,
            name = "Exercise",
            dayStatuses = generateSampleStatuses(
                daysInMonth = 31,
                firstDayOffset = 6,
                completionRate = 0.5f
            ),
            firstDayOffset = 6,
            daysInMonth = 31
        ),
        GoalMonthData(
            goalId = 5,
            name = "Reading",
            dayStatuses = generateSampleStatuses(
                daysInMonth = 31,
                firstDayOffset = 6,
                completionRate = 0.7f
            ),
            firstDayOffset = 6,
            daysInMonth = 31
        )
    )

    // The previous and next callbacks do nothing here. onGoalClick keeps its no-op default, so
    // tapping a card in the preview has no effect.
    GoalMonthStatsScreen(
        title = "December 2024",
        goals = samplePeriodGoals,
        summary = sampleSummary,
        monthGoals = sampleMonthGoals,
        period = period,
        onPeriodChange = { period = it },
        onPreviousClick = { /* Handle previous */ },
        onNextClick = { /* Handle next */ },
        showLoading = true
    )
}
