/*
 * Renders goal statistics as a header above a card that holds a row of day labels and a lazily
 * built list with one GoalRow per GoalWeekData. GoalStatsScreen reads its colors once from the
 * MaterialTheme color scheme and passes them down explicitly to the header, label row and goal
 * rows. The selected period lives with the caller: the screen only reports changes through
 * onPeriodChange. The remaining code is previews, with a week layout in three themes and a month
 * layout that is fed generated status lists and shown through GoalMonthStatsScreen.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Holds no state of its own: back, menu and period clicks go out through callbacks, and the screen
 * shows whatever period and weeks it receives on the next recomposition. firstTrackedDayIndex
 * reaches only DayLabelsRow, while weeks only feeds the goal list.
 */
@Composable
fun GoalStatsScreen(
    title: String,
    dayLabels: List<String>,
    firstTrackedDayIndex: Int,
    weeks: List<GoalWeekData>,
    period: StatsPeriod,
    onPeriodChange: (StatsPeriod) -> Unit,
    onBackClick: () -> Unit,
    onMenuClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These are read once here and passed as parameters, so every child uses the same colors, and
    // switching theme recomposes them all together.
    val backgroundColor = MaterialTheme.colorScheme.background
    val textColor = MaterialTheme.colorScheme.onBackground
    val primaryColor = MaterialTheme.colorScheme.primary
    val surfaceColor = MaterialTheme.colorScheme.surface

    // The background is applied before the padding, so the background color also fills the 12dp
    // and 8dp padded margins.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header with navigation and period selector
        NavigationHeaderWithMenu(
            title = title,
            period = period,
            onPeriodChange = onPeriodChange,
            onBackClick = onBackClick,
            onMenuClick = onMenuClick,
            textColor = textColor,
            primaryColor = primaryColor
        )

        Spacer(modifier = Modifier.height(8.dp))

        // Stats Grid Card
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            shape = RoundedCornerShape(8.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Day labels row
                DayLabelsRow(
                    dayLabels = dayLabels,
                    firstTrackedDayIndex = firstTrackedDayIndex,
                    textColor = textColor,
                    primaryColor = primaryColor
                )
                
                Spacer(modifier = Modifier.height(8.dp))
                
                // One row per goal
                LazyColumn(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Rows are keyed by position only, since no key is given. Each GoalWeekData
                    // becomes one row, and in the preview each entry carries a different goalName.
                    // An empty list draws no rows, but the header and day labels still show.
                    items(weeks) { weekData ->
                        GoalRow(
                            goalData = weekData,
                            textColor = textColor
                        )
                    }
                }
            }
        }
    }
}

/**
 * The three previews differ only in the theme type passed to TimeTrackTheme, and all of them share
 * one content function.
 */
@Preview(name = "Light Theme", widthDp = 360, heightDp = 600, showBackground = true)
@Composable
fun GoalStatsScreenPreviewLight() {
    // The screen must be wrapped in the theme so that its MaterialTheme.colorScheme reads resolve
    // to this theme's colors.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        GoalStatsScreenPreviewContent()
    }
}

@Preview(name = "Dark Theme", widthDp = 360, heightDp = 600, showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun GoalStatsScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        GoalStatsScreenPreviewContent()
    }
}

/**
 * This preview sets the same night uiMode as the Dark preview, so only the BLACK themeType passed
 * to TimeTrackTheme tells them apart.
 */
@Preview(name = "Black Theme", widthDp = 360, heightDp = 600, showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun GoalStatsScreenPreviewBlack() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        GoalStatsScreenPreviewContent()
    }
}

@Composable
private fun GoalStatsScreenPreviewContent() {
    // remember keeps the selection across recompositions. Writing .value in onPeriodChange
    // triggers a recomposition, so tapping the period selector in an interactive preview updates
    // the header.
    val selectedPeriod = remember { mutableStateOf(StatsPeriod.WEEK) }
    
    // Each sample holds seven statuses, one per day label passed below. Only the first three days
    // carry a result, and the last four are NOT_TRACKED.
    val mockWeeks = listOf(
        GoalWeekData(
            weekNumber = 1L,
            goalName = "Morning routine",
            days = listOf(
                DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_TRACKED,
                DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
            )
        ),
        GoalWeekData(
            weekNumber = 2L,
            goalName = "Exercise 30min",
            days = listOf(
                DayStatus.NOT_COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_COMPLETED, DayStatus.NOT_TRACKED,
                DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
            )
        ),
        GoalWeekData(
            weekNumber = 3L,
            goalName = "Read 20 pages",
            days = listOf(
                DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_TRACKED,
                DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
            )
        ),
        GoalWeekData(
            weekNumber = 4L,
            goalName = "No phone in bed",
            days = listOf(
                DayStatus.NOT_COMPLETED, DayStatus.COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_TRACKED,
                DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
            )
        ),
        GoalWeekData(
            weekNumber = 5L,
            goalName = "Meditate",
            days = listOf(
                DayStatus.COMPLETED, DayStatus.NOT_COMPLETED, DayStatus.COMPLETED, DayStatus.NOT_TRACKED,
                DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED, DayStatus.NOT_TRACKED
            )
        )
    )

    // firstTrackedDayIndex 0 points at the first label, "Mo", which matches samples whose tracked
    // days start at index 0.
    GoalStatsScreen(
        title = "Dec 2 - Dec 8",
        dayLabels = listOf("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"),
        firstTrackedDayIndex = 0,
        weeks = mockWeeks,
        period = selectedPeriod.value,
        onPeriodChange = { selectedPeriod.value = it },
        onBackClick = { },
        onMenuClick = { }
    )
}

// Preview helper to generate sample month data
private fun generateSampleStatuses(
    firstDayOffset: Int,
    daysInMonth: Int,
    completedProbability: Float
): List<DayStatus> {
    // The list is laid out as a calendar grid read row by row: leading filler cells, then one cell
    // per day, then trailing filler cells.
    val result = mutableListOf<DayStatus>()
    
    // Add empty cells for first day offset
    repeat(firstDayOffset) {
        // Filler cells use NOT_TRACKED, so they cannot be told apart from untracked real days by
        // status alone.
        result.add(DayStatus.NOT_TRACKED)
    }
    
    // Add daily records
    repeat(daysInMonth) { day ->
        val status = when {
            // This branch is tested before the random draw, so completedProbability has no effect
            // on day 9 and later.
            day > 8 -> DayStatus.NOT_TRACKED // Only the first nine days are tracked
            // Math.random() returns a value in [0, 1). A probability of 1.0f therefore always
            // gives COMPLETED, and 0.0f never does. Results change on every call, so the month
            // preview content varies between renders.
            Math.random() < completedProbability.toDouble() -> DayStatus.COMPLETED
            else -> DayStatus.NOT_COMPLETED
        }
        result.add(status)
    }
    
    // Complete last week rows with empty cells
    val totalCells = result.size
    // Pads the list to a whole number of weeks. For example, offset 6 plus 31 days gives 37 cells;
    // 37 % 7 = 2, 7 - 2 = 5, so 5 cells are added for 42, which is six rows. The outer % 7 turns
    // an exact multiple such as 35 into 0 added cells instead of 7.
    val remainingInLastWeek = (7 - (totalCells % 7)) % 7
    repeat(remainingInLastWeek) {
        result.add(DayStatus.NOT_TRACKED)
    }
    
    // The size is always a multiple of 7 and equals firstDayOffset + daysInMonth + padding.
    return result
}

/**
 * Only Light and Dark month previews exist, and both use a taller 700dp canvas for the month
 * layout.
 */
@Preview(name = "Month View - Light", widthDp = 360, heightDp = 700, showBackground = true)
@Composable
fun GoalMonthStatsScreenPreviewLight() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        GoalMonthStatsScreenPreviewContent()
    }
}

@Preview(name = "Month View - Dark", widthDp = 360, heightDp = 700, showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun GoalMonthStatsScreenPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        GoalMonthStatsScreenPreviewContent()
    }
}

@Composable
private fun GoalMonthStatsScreenPreviewContent() {
    // Starts on MONTH, so the period selector shows the month view as selected.
    val selectedPeriod = remember { mutableStateOf(StatsPeriod.MONTH) }
    
    // The positional 6 and 31 repeat the firstDayOffset and daysInMonth used to generate each
    // goal's days. Change both together, or the days list will not match them.
    val mockMonths = listOf(
        GoalMonthData(
            weekNumber = 1L,
            goalName = "Sleep",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 0.85f),
            6,
            31
        ),
        GoalMonthData(
            weekNumber = 2L,
            goalName = "Eat",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 0.95f),
            6,
            31
        ),
        GoalMonthData(
            weekNumber = 3L,
            goalName = "Daily development",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 0.5f),
            6,
            31
        ),
        GoalMonthData(
            weekNumber = 4L,
            goalName = "Tag",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 0.6f),
            6,
            31
        ),
        GoalMonthData(
            weekNumber = 5L,
            goalName = "Exercise",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 0.7f),
            6,
            31
        ),
        GoalMonthData(
            weekNumber = 6L,
            goalName = "Jjj",
            days = generateSampleStatuses(firstDayOffset = 6, daysInMonth = 31, completedProbability = 1.0f),
            6,
            31
        )
    )

    // The month samples go to GoalMonthStatsScreen instead of GoalStatsScreen. The period state is
    // wired the same way as in the week preview.
    GoalMonthStatsScreen(
        title = "December",
        goals = mockMonths,
        period = selectedPeriod.value,
        onPeriodChange = { selectedPeriod.value = it },
        onBackClick = { },
        onMenuClick = { }
    )
}
