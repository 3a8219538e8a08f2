/*
 * Compose pieces for goal statistics screens: a header with previous and next arrows around a day,
 * week or month selector above a title, per-goal rows of coloured day squares with a matching row
 * of day letters, circular status icons drawn on a Canvas, and a formatter for durations. These
 * composables hold no state of their own. Callers pass in the current period, colours and data,
 * and taps on arrows, segments or rows go back out through lambdas. Status colours default to
 * goalStatusColors, so the squares and icons for the same status share one palette. GoalRow and
 * DayLabelsRow use the same padding, square size and spacing so each letter can sit above its
 * square.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppColors
import io.timetrack.timetrackapp.ui.common.AppDimensions
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.GoalStatusColors
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.goalStatusColors

/**
 * Shared UI components for statistics screens.
 */

@Composable
fun NavigationHeaderWithMenu(
    title: String,
    period: StatsPeriod,
    onPeriodSelected: (StatsPeriod) -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    color: Color,
    iconColor: Color
) {
    // The arrow row sits above the title. SpaceBetween pins the arrows to the edges and leaves the
    // segmented selector centred between them.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Menu sopra
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // AutoMirrored icons flip in right-to-left layouts, so "previous" always points toward
            // the start edge.
            IconButton(onClick = onPrevious) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                    contentDescription = "Previous",
                    tint = iconColor
                )
            }
            PeriodSegmentedButtons(
                period = period,
                onPeriodSelected = onPeriodSelected,
                color = color,
                iconColor = iconColor
            )
            IconButton(onClick = onNext) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = "Next",
                    tint = iconColor
                )
            }
        }

        // Titolo sotto
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            color = color,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Stateless segmented control. Which segment is highlighted depends only on the period argument,
 * so a tap only calls onPeriodSelected. The highlight moves after the caller passes the new period
 * back in.
 */
@Composable
fun PeriodSegmentedButtons(
    period: StatsPeriod,
    onPeriodSelected: (StatsPeriod) -> Unit,
    color: Color,
    iconColor: Color
) {
    val dayLabel = stringResource(R.string.stats_period_day)
    val weekLabel = stringResource(R.string.stats_period_week)
    val monthLabel = stringResource(R.string.stats_period_month)
    // The order of this list sets the left-to-right order of the segments.
    val options = listOf(
        StatsPeriod.DAY to dayLabel,
        StatsPeriod.WEEK to weekLabel,
        StatsPeriod.MONTH to monthLabel
    )

    // The whole track gets a 10% alpha tint. The selected segment adds its own 20% layer on top,
    // so it reads darker than the rest of the track.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color.copy(alpha = 0.1f)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        options.forEach { (optionPeriod, optionLabel) ->
            val isSelected = period == optionPeriod
            val bgColor = if (isSelected) {
                color.copy(alpha = 0.2f)
            } else {
                Color.Transparent
            }
            val textColor = if (isSelected) {
                color
            } else {
                color.copy(alpha = 0.7f)
            }

            // The shape is clipped before background and clickable so the ripple keeps the rounded
            // corners. Padding comes after clickable, so the padded area also takes taps.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(bgColor)
                    .clickable { onPeriodSelected(optionPeriod) }
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = optionLabel,
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * The name takes whatever width is left through weight(1f). The squares on the right take only the
 * width their count needs, so rows with equal counts line their squares up at the right edge.
 */
@Composable
fun GoalRow(
    data: GoalWeekData,
    color: Color,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Auto-size tries sizes from 14sp down to 11sp in 1sp steps to fit one line. Text that
        // still does not fit at 11sp is cut off with an ellipsis.
        BasicText(
            text = data.name,
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            style = TextStyle(
                color = color,
                fontSize = 14.sp
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            autoSize = TextAutoSize.StepBased(
                minFontSize = 11.sp,
                maxFontSize = 14.sp,
                stepSize = 1.sp
            )
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // One square is drawn per entry, in list order. An empty list draws no squares, and
            // the name keeps the full width.
            data.dayStatuses.forEach { status ->
                DayStatusSquare(status = status)
            }
        }
    }
}

/**
 * Draws a 14dp rounded square in the colour for the status. Its size matches the label boxes in
 * DayLabelsRow.
 */
@Composable
fun DayStatusSquare(status: DayStatus) {
    val color = when (status) {
        DayStatus.COMPLETED -> goalStatusColors.completed
        DayStatus.NOT_COMPLETED -> goalStatusColors.notCompleted
        DayStatus.NOT_TRACKED -> goalStatusColors.notTracked
        DayStatus.PARTIAL -> goalStatusColors.notTracked // Treat partial as not tracked
    }

    Box(
        modifier = Modifier
            .size(14.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(color)
    )
}

/**
 * Header row for the day squares. It uses the same 16dp padding, 14dp boxes and 4dp spacing as
 * GoalRow, so when labels has as many entries as dayStatuses, each letter sits over its square.
 * The fixed spacer plus the weighted spacer push the letters to the right edge. A selectedIndex
 * outside the list, such as -1, highlights no label.
 */
@Composable
fun DayLabelsRow(
    labels: List<String>,
    selectedIndex: Int,
    color: Color,
    selectedColor: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Spacer for goal name column
        Spacer(modifier = Modifier.width(120.dp))

        // Spacer for flex weight
        Spacer(modifier = Modifier.weight(1f))

        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            labels.forEachIndexed { index, label ->
                val isSelected = index == selectedIndex
                // RoundedCornerShape(50) means 50 percent corners, so the selected label gets a
                // full circle behind it.
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .then(
                            if (isSelected) {
                                Modifier
                                    .clip(RoundedCornerShape(50))
                                    .background(selectedColor)
                            } else {
                                Modifier
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = label,
                        color = if (isSelected) Color.White else color.copy(alpha = 0.7f),
                        fontSize = 8.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}

/**
 * Picks the icon for a period-level status. PENDING does not use the colors argument, because
 * StatusIconPending reads its colours from AppColors and the theme.
 */
@Composable
fun PeriodStatusIcon(
    status: PeriodGoalStatus,
    size: Dp = AppDimensions.statusSquareMd,
    colors: GoalStatusColors = goalStatusColors,
    modifier: Modifier = Modifier
) {
    when (status) {
        PeriodGoalStatus.COMPLETED -> StatusIconCompleted(colors.completed, size, modifier)
        PeriodGoalStatus.NOT_COMPLETED -> StatusIconNotCompleted(colors.notCompleted, size, modifier)
        PeriodGoalStatus.PENDING -> StatusIconPending(size, modifier)
    }
}

/**
 * Day-level counterpart of PeriodStatusIcon. NOT_TRACKED and PARTIAL share one plain circle, which
 * matches DayStatusSquare giving PARTIAL the not-tracked colour.
 */
@Composable
fun StatusIcon(
    status: DayStatus,
    size: Dp = AppDimensions.statusSquareMd,
    colors: GoalStatusColors = goalStatusColors,
    modifier: Modifier = Modifier
) {
    when (status) {
        DayStatus.COMPLETED -> StatusIconCompleted(colors.completed, size, modifier)
        DayStatus.NOT_COMPLETED -> StatusIconNotCompleted(colors.notCompleted, size, modifier)
        DayStatus.NOT_TRACKED, DayStatus.PARTIAL -> {
            // For not tracked and partial, use simple colored circle
            Canvas(modifier = modifier.size(size)) {
                // With no radius or centre given, drawCircle fills the largest circle centred in
                // the canvas.
                drawCircle(color = colors.notTracked)
            }
        }
    }
}

/**
 * Draws a filled circle with a white check. Stroke width and inset scale with iconSize. For a 20px
 * canvas the stroke is 2.4px and the inset 5.6px. The first stroke runs from (5.6, 10) down to
 * (8.5, 14.4), and the second runs from there up to (14.4, 5.6).
 */
@Composable
fun StatusIconCompleted(
    color: Color,
    iconSize: Dp = AppDimensions.statusSquareMd,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.size(iconSize)) {
        // Background circle
        drawCircle(color = color)

        // White checkmark
        val strokeWidth = iconSize.toPx() * 0.12f
        // The 0.28 inset keeps the rounded stroke ends inside the circle. The two lines share a
        // joint point, so the check has no gap.
        val padding = iconSize.toPx() * 0.28f
        drawLine(
            color = Color.White,
            start = Offset(padding, size.height / 2f),
            end = Offset(size.width / 2f * 0.85f, size.height - padding),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
        drawLine(
            color = Color.White,
            start = Offset(size.width / 2f * 0.85f, size.height - padding),
            end = Offset(size.width - padding, padding),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}

/**
 * Draws a filled circle with a white X, using the same stroke ratio as the check. The inset is a
 * little larger, at 0.32. For a 20px canvas the lines run from (6.4, 6.4) to (13.6, 13.6) and from
 * (13.6, 6.4) to (6.4, 13.6).
 */
@Composable
fun StatusIconNotCompleted(
    color: Color,
    iconSize: Dp = AppDimensions.statusSquareMd,
    modifier: Modifier = Modifier
) {
    Canvas(modifier = modifier.size(iconSize)) {
        // Background circle
        drawCircle(color = color)

        // White X cross
        val strokeWidth = iconSize.toPx() * 0.12f
        val padding = iconSize.toPx() * 0.32f

        // Draw X as two diagonal lines
        drawLine(
            color = Color.White,
            start = Offset(padding, padding),
            end = Offset(size.width - padding, size.height - padding),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
        drawLine(
            color = Color.White,
            start = Offset(size.width - padding, padding),
            end = Offset(padding, size.height - padding),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}

/**
 * Draws a ring from nested circular boxes rather than a stroke. The outer box is iconSize, the
 * inner box is 2dp smaller, and the tinted disc is inset 2dp more. The surface-coloured disc is
 * inset 3dp inside that, which leaves a 3dp tinted ring. For 20dp the sizes are 20, 18, 14 and
 * 8dp.
 */
@Composable
fun StatusIconPending(
    iconSize: Dp = AppDimensions.statusSquareMd,
    modifier: Modifier = Modifier
) {
    val pendingColor = AppColors.pendingStatus
    // The centre is filled with the theme surface colour, so the icon looks hollow on surface
    // backgrounds.
    val backgroundColor = MaterialTheme.colorScheme.surface

    // Pending indicator: tinted ring around a surface-colored center
    Box(
        modifier = modifier
            .size(iconSize)
            .clip(RoundedCornerShape(50))
            .background(Color.Transparent),
        contentAlignment = Alignment.Center
    ) {
        // Inner container, slightly smaller than the icon
        val borderWidth = 2.dp
        val innerSize = iconSize - borderWidth

        Box(
            modifier = Modifier
                .size(innerSize)
                .clip(RoundedCornerShape(50))
                .background(Color.Transparent),
            contentAlignment = Alignment.TopStart
        ) {
            // Tinted ring
            val paddingValue = 2.dp
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValue)
                    .clip(RoundedCornerShape(50))
                    .background(pendingColor.copy(alpha = 0.2f)),
                contentAlignment = Alignment.TopStart
            ) {
                // Surface color circle
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(3.dp)
                        .clip(RoundedCornerShape(50))
                        .background(backgroundColor)
                )
            }
        }
    }
}

/**
 * Formats duration in millis to compact string: "3h 20m", "45m", "2h", "0m"
 */
fun formatDuration(millis: Long): String {
    // Integer division truncates, so seconds are dropped. For 12,059,000 ms, hours is 3, the
    // remainder is 1,259,000 and minutes is 20, which gives "3h 20m". The constant 3,600,000 fits
    // in an Int and is widened to Long for the division.
    val hours = millis / (1000 * 60 * 60)
    val minutes = (millis % (1000 * 60 * 60)) / (1000 * 60)

    // Zero parts are left out: 7,200,000 ms gives "2h". Anything under a minute gives "0m", and so
    // does a negative input, because no branch matches a negative hours or minutes value.
    return when {
        hours > 0 && minutes > 0 -> "${hours}h ${minutes}m"
        hours > 0 -> "${hours}h"
        minutes > 0 -> "${minutes}m"
        else -> "0m"
    }
}

/**
 * The three header previews differ only in theme type and render the same shared content.
 */
@Composable
@Preview(name = "Navigation Header - Dark", showBackground = true, widthDp = 360, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
private fun NavigationHeaderPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        NavigationHeaderPreviewContent()
    }
}

@Composable
@Preview(name = "Navigation Header - Light", showBackground = true, widthDp = 360)
private fun NavigationHeaderPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        NavigationHeaderPreviewContent()
    }
}

@Composable
@Preview(name = "Navigation Header - Black", showBackground = true, widthDp = 360, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
private fun NavigationHeaderPreviewBlack() {
    TimeTrackTheme(AppThemeType.BLACK) {
        NavigationHeaderPreviewContent()
    }
}

@Composable
private fun NavigationHeaderPreviewContent() {
    // The period is kept in remembered state so that tapping a segment in an interactive preview
    // moves the highlight, which shows the round trip through onPeriodSelected.
    val period = remember { mutableStateOf(StatsPeriod.WEEK) }
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationHeaderWithMenu(
            title = "Dec 9 - Dec 15",
            period = period.value,
            onPeriodSelected = { period.value = it },
            onPrevious = { },
            onNext = { },
            color = MaterialTheme.colorScheme.onBackground,
            iconColor = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
@Preview(name = "GoalRow - Dark", showBackground = true, widthDp = 360, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
private fun GoalRowPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        // This is just to show the preview, actual usage in screens
    }
}

@Composable
@Preview(name = "GoalRow - Light", showBackground = true, widthDp = 360)
private fun GoalRowPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        // This is just to show the preview, actual usage in screens
    }
}
