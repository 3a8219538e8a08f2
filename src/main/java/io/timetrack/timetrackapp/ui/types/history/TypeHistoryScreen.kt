/*
 * Draws the history of one type as a single lazy list: a period card first, then a header and a
 * card of intervals for each day, then a bottom spacer. The screen holds no data of its own.
 * Everything shown comes from TypeHistoryData and the current ChartMode, and every tap is passed
 * to a caller callback. The caller must then supply new data or a new mode for anything to change.
 * The only local state is whether the interval-length dropdown is open. The chart helpers turn the
 * shared chart points into the common bar or line chart types, and the previews wrap sample data
 * in each theme while keeping the mode in local state.
 */
package io.timetrack.timetrackapp.ui.types.history

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.BarChart
import io.timetrack.timetrackapp.ui.common.BarChartConfig
import io.timetrack.timetrackapp.ui.common.BarChartPopover
import io.timetrack.timetrackapp.ui.common.BarData
import io.timetrack.timetrackapp.ui.common.DaySectionHeader
import io.timetrack.timetrackapp.ui.common.HistoryItemRow
import io.timetrack.timetrackapp.ui.common.LineChartConfig
import io.timetrack.timetrackapp.ui.common.LinePoint
import io.timetrack.timetrackapp.ui.common.LineSeries
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.MultiLineChart
import io.timetrack.timetrackapp.ui.common.NestedOccurrenceRow
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle

/**
 * History screen of a single type: period card with stats and chart, followed by intervals grouped by day.
 */
@Composable
fun TypeHistoryScreen(
    data: TypeHistoryData,
    mode: ChartMode,
    onModeChange: (ChartMode) -> Unit,
    onPreviousPeriod: () -> Unit,
    onNextPeriod: () -> Unit,
    onIntervalTypeChange: (IntervalType) -> Unit,
    onIntervalClick: (Long) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Theme colors are read once here and reused by the period card and the day cards; textColor
    // is also handed to the helpers, which tint their text and lines with alpha copies of it.
    val backgroundColor = MaterialTheme.colorScheme.background
    val textColor = MaterialTheme.colorScheme.onBackground
    val surfaceColor = MaterialTheme.colorScheme.surface
    val cardStyle = getCardStyle()
    // Only the Classic theme drops the side inset, so its cards span the full list width; every
    // other theme insets both sides by 12dp. The same flag is forwarded to each DaySectionHeader.
    val isClassic = LocalAppThemeType.current == AppThemeType.CLASSIC
    val horizontalPadding = if (isClassic) 0.dp else 12.dp

    // Intervals grouped by day, and one header per day in original order
    val intervalsByHeader = data.intervals.groupBy { it.headerId }
    // distinctBy keeps the first interval seen for each headerId, so a day's title and duration
    // come from its first interval and days appear in order of first appearance. The sample's ids
    // 1,1,1,2,2,2 give two headers, [1, 2]. Ids arriving as 1,2,1 also give [1, 2], and groupBy
    // puts both id-1 items into the first section. An empty interval list yields no headers,
    // leaving only the period card and the trailing spacer.
    val headers = data.intervals
        .distinctBy { it.headerId }
        .map { DaySectionHeader(it.headerId, it.headerTitle, it.headerDuration) }

    // Only the period card and the trailing spacer are unkeyed items; each day contributes two
    // keyed items.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(horizontal = horizontalPadding)
    ) {
        // The whole period card is one item, so it scrolls out of view with the list instead of
        // staying pinned.
        item {
            Spacer(modifier = Modifier.height(12.dp))

            // This card uses the same shape, elevation, bottom border and surface color as the day
            // cards below, all taken from getCardStyle.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .bottomBorder(cardStyle),
                shape = cardStyle.shape,
                colors = CardDefaults.cardColors(containerColor = surfaceColor),
                elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
            ) {
                Column(modifier = Modifier.padding(6.dp, 6.dp)) {
                    // Period navigation
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The arrows only forward taps; working out the previous or next period
                        // and producing a new periodTitle is up to the caller.
                        IconButton(
                            onClick = onPreviousPeriod,
                            modifier = Modifier.size(32.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = 2131232041),
                                contentDescription = "Previous period",
                                modifier = Modifier.size(18.dp),
                                tint = textColor.copy(alpha = 0.6f)
                            )
                        }

                        // This flag is remembered inside the first lazy item, so it resets to
                        // false if that item leaves composition, for example when scrolled far
                        // enough away.
                        var showIntervalMenu by remember { mutableStateOf(false) }

                        // The Box wraps both the clickable title row and the menu so the
                        // DropdownMenu is anchored to the title.
                        Box {
                            Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(4.dp))
                                    .clickable { showIntervalMenu = true }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = data.periodTitle,
                                    color = textColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Medium
                                )
                                Icon(
                                    painter = painterResource(id = 2131231649),
                                    contentDescription = "Select interval",
                                    modifier = Modifier
                                        .padding(start = 4.dp)
                                        .size(16.dp),
                                    tint = textColor.copy(alpha = 0.5f)
                                )
                            }

                            // Dismissing by tapping outside only closes the menu and reports
                            // nothing to the caller.
                            DropdownMenu(
                                expanded = showIntervalMenu,
                                onDismissRequest = { showIntervalMenu = false }
                            ) {
                                // Each entry first reports its IntervalType and then closes the
                                // menu; the visible title changes only when the caller passes back
                                // new data.
                                DropdownMenuItem(
                                    text = { Text("Day") },
                                    onClick = {
                                        onIntervalTypeChange(IntervalType.DAY)
                                        showIntervalMenu = false
                                    }
                                )
                                DropdownMenuItem(
                                    text = { Text("Week") },
                                    onClick = {
                                        onIntervalTypeChange(IntervalType.WEEK)
                                        showIntervalMenu = false
                                    }
                                )
                                DropdownMenuItem(
                                    text = { Text("Month") },
                                    onClick = {
                                        onIntervalTypeChange(IntervalType.MONTH)
                                        showIntervalMenu = false
                                    }
                                )
                            }
                        }

                        // Uses the same 32dp button and 18dp icon as the previous-period arrow so
                        // the two sides stay the same size.
                        IconButton(
                            onClick = onNextPeriod,
                            modifier = Modifier.size(32.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = 2131231935),
                                contentDescription = "Next period",
                                modifier = Modifier.size(18.dp),
                                tint = textColor.copy(alpha = 0.6f)
                            )
                        }

                        // SpaceBetween spreads the four children across the row, so this 4dp
                        // spacer is the only fixed gap, between the next arrow and the mode
                        // toggle.
                        Spacer(modifier = Modifier.width(4.dp))

                        // The toggle just reports the tapped mode; the chart below switches only
                        // once the caller passes that mode back in.
                        ChartModeSegmentedControl(
                            mode = mode,
                            onModeChange = onModeChange,
                            textColor = textColor
                        )
                    }

                    // A fixed gap separates the navigation row from the stats row.
                    Spacer(modifier = Modifier.height(12.dp))

                    // Stats
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Stats arrive as preformatted strings, and the screen does no arithmetic
                        // on them; the label text comes from string resources.
                        StatItemWithChange(
                            label = stringResource(id = 2132018448),
                            value = data.stats.averagePerDay,
                            change = data.stats.averagePerDayChange,
                            textColor = textColor
                        )
                        // Occurrence types show no per-activity average, so the row then holds two
                        // stats, still spaced evenly.
                        if (!data.isOccurrence) {
                            StatItemWithChange(
                                label = stringResource(id = 2132018447),
                                value = data.stats.averagePerActivity,
                                change = data.stats.averagePerActivityChange,
                                textColor = textColor
                            )
                        }
                        // The total is always shown, whatever the type.
                        StatItemWithChange(
                            label = stringResource(id = 2132018457),
                            value = data.stats.total,
                            change = data.stats.totalChange,
                            textColor = textColor
                        )
                    }

                    // Chart drawing below is skipped when currentPeriodData is empty, even in line
                    // mode with previous-period data present.
                    Spacer(modifier = Modifier.height(10.dp))

                    // Chart
                    if (data.currentPeriodData.isNotEmpty()) {
                        // Both branches scale against a maximum of at least 1, so an all-zero
                        // period still gets a valid axis.
                        when (mode) {
                            ChartMode.BAR -> BarChartSection(data, textColor)
                            ChartMode.LINE -> LineChartSection(data, textColor)
                        }
                    }
                }
            }
        }

        // The two key prefixes differ, and distinctBy makes each headerId appear once, so every
        // key in the list is unique; LazyColumn rejects duplicate keys.
        headers.forEach { header ->
            item(key = "header_${header.headerId}") {
                // The header receives its title and duration as already-formatted strings, plus
                // the Classic flag.
                DaySectionHeader(header.title, header.duration, Modifier, isClassic)
            }

            // Every header was built from an interval with the same headerId, so this lookup finds
            // at least one item; the fallback would just yield an empty card.
            val headerIntervals = intervalsByHeader[header.headerId] ?: emptyList()

            item(key = "intervals_${header.headerId}") {
                // A whole day is a single lazy item, so all its rows, nested ones included, are
                // composed together when the day scrolls into view.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .bottomBorder(cardStyle),
                    shape = cardStyle.shape,
                    colors = CardDefaults.cardColors(containerColor = surfaceColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
                ) {
                    Column {
                        // The index is used only to decide whether a divider follows this
                        // interval.
                        headerIntervals.forEachIndexed { index, interval ->
                            Column {
                                // Clicks report the interval's id. Nested rows report their own id
                                // through the same callback, so the id alone identifies which row
                                // was tapped.
                                HistoryItemRow(
                                    interval.toHistoryItem(),
                                    { onIntervalClick(interval.id) }
                                )
                                // Nested occurrences sit in the same inner Column as their parent,
                                // so any divider falls after the whole group rather than between
                                // parent and child.
                                interval.nestedOccurrences.forEach { nested ->
                                    NestedOccurrenceRow(
                                        nested.toHistoryItem(),
                                        { onIntervalClick(nested.id) }
                                    )
                                }
                            }
                            // Divider between intervals, not after the last one
                            if (index < headerIntervals.size - 1) {
                                // With three intervals, indices 0 and 1 satisfy index < 2 and get
                                // a divider, while index 2 does not. A day with one interval has
                                // no divider.
                                HorizontalDivider(
                                    modifier = Modifier.padding(horizontal = 10.dp),
                                    thickness = 1.dp,
                                    color = textColor.copy(alpha = 0.1f)
                                )
                            }
                        }
                    }
                }
            }
        }

        // A bottom spacer keeps the last day card off the list's lower edge.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}


/**
 * Gives the change text under each stat its color: the theme's onBackground at half alpha.
 */
@Composable
private fun getChangeColor(change: String): Color {
    return MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
}


/**
 * Segmented control for chart mode (Bar/Line).
 * Single container with segments inside, divider only between segments.
 * Uses theme primary color for selected segment.
 */
@Composable
private fun ChartModeSegmentedControl(
    mode: ChartMode,
    onModeChange: (ChartMode) -> Unit,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    // The LIGHT and CLASSIC themes tint the selected segment at 0.15 alpha of primary; any other
    // theme type uses 0.3, twice as opaque.
    val appThemeType = LocalAppThemeType.current
    val isLightOrClassic = appThemeType == AppThemeType.LIGHT || appThemeType == AppThemeType.CLASSIC
    val primaryColor = MaterialTheme.colorScheme.primary
    val selectedBg = if (isLightOrClassic) primaryColor.copy(alpha = 0.15f) else primaryColor.copy(alpha = 0.3f)
    val unselectedBg = Color.Transparent

    // The container and both 32dp segments share the height. Each segment rounds only its outer
    // corners to match the container's 6dp clip, so the whole control is 36 + 1 + 36 = 73dp wide.
    Row(
        modifier = modifier
            .height(32.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(textColor.copy(alpha = 0.1f)),
        horizontalArrangement = Arrangement.Center
    ) {
        // Bar button
        Box(
            modifier = Modifier
                .size(36.dp, 32.dp)
                .clip(RoundedCornerShape(topStart = 6.dp, bottomStart = 6.dp))
                .background(if (mode == ChartMode.BAR) selectedBg else unselectedBg)
                .clickable { onModeChange(ChartMode.BAR) },
            contentAlignment = Alignment.Center
        ) {
            // The selected segment shows its icon in full primary; the other is dimmed to 0.4
            // alpha of the text color.
            Icon(
                painter = painterResource(id = R.drawable.ic_bar_chart),
                contentDescription = "Bar chart",
                modifier = Modifier.size(20.dp),
                tint = if (mode == ChartMode.BAR) MaterialTheme.colorScheme.primary else textColor.copy(alpha = 0.4f)
            )
        }

        // Divider between segments
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(textColor.copy(alpha = 0.2f))
        )

        // Line button
        Box(
            modifier = Modifier
                .size(36.dp, 32.dp)
                .clip(RoundedCornerShape(topEnd = 6.dp, bottomEnd = 6.dp))
                .background(if (mode == ChartMode.LINE) selectedBg else unselectedBg)
                .clickable { onModeChange(ChartMode.LINE) },
            contentAlignment = Alignment.Center
        ) {
            // Mirrors the bar icon's tinting with the condition flipped to LINE, so exactly one
            // icon is highlighted at a time.
            Icon(
                painter = painterResource(id = R.drawable.ic_line_chart),
                contentDescription = "Line chart",
                modifier = Modifier.size(20.dp),
                tint = if (mode == ChartMode.LINE) MaterialTheme.colorScheme.primary else textColor.copy(alpha = 0.4f)
            )
        }
    }
}

/**
 * Bar chart section.
 */
@Composable
private fun BarChartSection(
    data: TypeHistoryData,
    textColor: Color) {
    // Convert to BarData for BarChart
    val barDataList = data.currentPeriodData.map { point ->
        BarData(
            label = point.label,
            value = point.value,
            color = data.barColor,
            displayValue = point.displayValue
        )
    }

    // Dynamic scale with at least 1
    val maxValue = data.currentPeriodData.maxOfOrNull { it.value }?.coerceAtLeast(1f) ?: 1f

    // The scale uses only the current period, and it is floored at 1, so values all below 1 (such
    // as 0.4) are drawn against a maximum of 1. The axis formatter truncates with toInt: a
    // duration of 7.9 shows "7", and anything under 1 shows "0". Occurrence counts are truncated
    // the same way. The popover reads currentPeriodData by bar index, which is valid because
    // barDataList maps that list one to one, in the same order.
    BarChart(
        bars = barDataList,
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        config = BarChartConfig(
            barSpacing = 2.dp,
            yAxisFormatter = { value ->
                if (data.isOccurrence)
                    value.toInt().toString() // just the value
                else if (value >= 1f)
                    value.toInt().toString() // just hours
                else
                    "0"
            }
        ),
        maxValue = maxValue,
        color = textColor,
        content = { index, _ ->
            val point = data.currentPeriodData[index]
            BarChartPopover(
                title = point.fullLabel,
                subtitle = point.displayValue,
            )
        },
    )
}

/**
 * Line chart section.
 */
@Composable
private fun LineChartSection(
    data: TypeHistoryData,
    textColor: Color) {
    // Main series (current period)
    val mainPoints = data.currentPeriodData.map { point ->
        LinePoint(value = point.value, label = point.label, displayValue = point.displayValue)
    }
    // Previous period series (dashed line, no dots)
    val prevPoints = data.previousPeriodData.map { point ->
        LinePoint(value = point.value, label = "", displayValue = point.displayValue)
    }

    // Both series share this width and hide their points. The previous series gets blank labels,
    // so x-axis text, if drawn, can only come from the current period.
    val lineWidth=1.5f.dp
    // Draws the current period solid in lineColor.
    val mainSeries = LineSeries(points=mainPoints, color=data.lineColor, showPoints=false, lineWidth=lineWidth)
    // The previous period is dashed in its own color for comparison.
    val prevSeries = LineSeries(points=prevPoints, color=data.prevLineColor, showPoints=false, dashed=true, lineWidth=lineWidth)

    // Calculate max from both series
    val maxValue = maxOf(
        data.currentPeriodData.maxOfOrNull { it.value } ?: 0f,
        data.previousPeriodData.maxOfOrNull { it.value } ?: 0f,
        1f
    )

    // The scale is the largest value across both periods, floored at 1. In the sample the current
    // max is 9.1 and the previous max 8.5, so maxValue is 9.1; if every value is 0, it becomes 1.
    // The current series comes first in the list. The y-axis labels use the same truncating rule
    // as the bar chart.
    MultiLineChart(
        list = listOf(mainSeries, prevSeries),
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp),
        config = LineChartConfig(
            yAxisFormatter = { value -> // Show just hours like "7", "12", "6"
                if (data.isOccurrence)
                    value.toInt().toString() // just the value
                else if (value >= 1f)
                    value.toInt().toString() // just hours
                else
                    "0"
            }
        ),
        maxValue = maxValue,
        labelColor = textColor
    )
}

/**
 * Stat label, value and change stacked in a column.
 */
@Composable
private fun StatItemWithChange(
    label: String,
    value: String,
    change: String,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    // Items are centered horizontally and stack label, value and change from the top, so stats
    // with different text widths still line up in the evenly spaced row.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Label
        Text(
            text = label,
            color = textColor.copy(alpha = 0.6f),
            fontSize = 11.sp
        )

        // A small gap between the muted 11sp label and the 16sp value.
        Spacer(modifier = Modifier.height(4.dp))

        // Value
        Text(
            text = value,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )

        // A tighter gap keeps the change line visually attached to its value.
        Spacer(modifier = Modifier.height(2.dp))

        // Change percentage
        Text(
            text = change,
            color = getChangeColor(change),
            fontSize = 12.sp
        )
    }
}

//<editor-fold desc="previews">
@Preview(name = "Type History - Line Chart - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun TypeHistoryScreenLineChartPreviewLight() {
    // Each preview passes the theme type explicitly, so the rendering does not depend on the
    // preview's system UI mode.
    TimeTrackTheme(AppThemeType.LIGHT) {
        TypeHistoryScreenPreviewContent(ChartMode.LINE)
    }
}


/**
 * The night uiMode flag only affects the preview background; the colors come from the DARK theme
 * passed in.
 */
@Preview(name = "Type History - Line Chart - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TypeHistoryScreenLineChartPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        TypeHistoryScreenPreviewContent(ChartMode.LINE)
    }
}

/**
 * Same sample data as the line previews, starting in bar mode.
 */
@Preview(name = "Type History - Bar Chart - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun TypeHistoryScreenBarChartPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        TypeHistoryScreenPreviewContent(ChartMode.BAR)
    }
}

/**
 * The dark bar preview pairs the night flag with the DARK theme, as the dark line preview does.
 */
@Preview(name = "Type History - Bar Chart - Dark", showBackground = true, widthDp = 360, heightDp = 700, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TypeHistoryScreenBarChartPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        TypeHistoryScreenPreviewContent(ChartMode.BAR)
    }
}

/**
 * Only the bar mode has a Classic preview; it shows the zero side padding and the Classic toggle
 * tint.
 */
@Preview(name = "Type History - Bar Chart - Classic", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun TypeHistoryScreenBarChartPreviewClassic() {
    TimeTrackTheme(AppThemeType.CLASSIC) {
        TypeHistoryScreenPreviewContent(ChartMode.BAR)
    }
}

/**
 * Sample data for TypeHistoryScreen previews, with the chart mode kept in local state.
 */
@Composable
private fun TypeHistoryScreenPreviewContent(initialMode: ChartMode) {
    // Keeping the mode in remembered state lets the toggle actually switch charts in an
    // interactive preview; the other callbacks do nothing.
    var mode by remember { mutableStateOf(initialMode) }

    // In this sample, entries marked isOccurrence inside the top-level intervals list are grouped by
    // headerId and drawn through HistoryItemRow like any other interval. Only items inside
    // nestedOccurrences go through NestedOccurrenceRow.
    val sampleData = TypeHistoryData(
        periodTitle = "16-22 декабря",
        totalDuration = "55:18",
        stats = TypeHistoryStats(
            averagePerDay = "7:54",
            averagePerActivity = "6:53",
            total = "55:18",
            averagePerDayChange = "+3.2%",
            averagePerActivityChange = "-1.5%",
            totalChange = "+5.0%"
        ),
        currentPeriodData = listOf(
            TypeHistoryChartData(label="пн", fullLabel = "Понедельник", value = 7.5f, displayValue = "7:30"),
            TypeHistoryChartData(label=" ", fullLabel = "Вторник", value = 8.2f, displayValue = "8:12"),
            TypeHistoryChartData(label="ср", fullLabel = "Среда", value = 6.8f, displayValue = "6:48"),
            TypeHistoryChartData(label=" ", fullLabel = "Четверг",value = 8.0f, displayValue = "8:00"),
            TypeHistoryChartData(label="пт", fullLabel = "Пятница",value = 7.2f, displayValue = "7:12"),
            TypeHistoryChartData(label=" ", fullLabel = "Суббота",value = 9.1f, displayValue = "9:06"),
            TypeHistoryChartData(label="вс", fullLabel = "Воскресенье",value = 8.5f, displayValue = "8:30")
        ),
        previousPeriodData = listOf(
            TypeHistoryChartData(label="", fullLabel = "", value = 6.5f, displayValue = "6:30"),
            TypeHistoryChartData(label="", fullLabel = "", value = 7.8f, displayValue = "7:48"),
            TypeHistoryChartData(label="", fullLabel = "", value = 7.2f, displayValue = "7:12"),
            TypeHistoryChartData(label="", fullLabel = "", value = 8.5f, displayValue = "8:30"),
            TypeHistoryChartData(label="", fullLabel = "", value = 6.0f, displayValue = "6:00"),
            TypeHistoryChartData(label="", fullLabel = "", value = 8.0f, displayValue = "8:00"),
            TypeHistoryChartData(label="", fullLabel = "", value = 7.5f, displayValue = "7:30")
        ),
        intervals = listOf(
            // First session on Sunday
            HistoryIntervalItem(
                id = 1,         typeName = "Sleep",
                iconEmoji = "😴",
                formattedInterval = "23:30 - 07:00",
                duration = "7:30",
                tags = listOf("Ночной", "Глубокий"),
                headerId = 1,
                headerTitle = "Воскресенье, 22 декабря",
                headerDuration = "8:30",
            ),
            // Nested interval
            HistoryIntervalItem(
                id = 10,
                typeName = "Water",
                iconEmoji = "💧",
                formattedInterval = "15:30",
                duration = "",
                isOccurrence = true,
                headerId = 1,
                headerTitle = "Воскресенье, 22 декабря",
                headerDuration = "8:30",
            ),
            // Second session on Sunday
            HistoryIntervalItem(
                id = 2,
                typeName = "Sleep",
                iconEmoji = "😴",
                formattedInterval = "14:00 - 15:00",
                duration = "1:00",
                comment = "Дневной сон",
                tags = listOf("Дневной"),
                nestedOccurrences = listOf(
                    HistoryIntervalItem(
                        id = 11,         typeName = "Dream",
                        iconEmoji = "🌙",
                        formattedInterval = "14:30",
                        duration = "",
                        isOccurrence = true,
                        headerId = 1,
                        headerTitle = "Воскресенье, 22 декабря",
                        headerDuration = "8:30",
                    )
                ),
                headerId = 1,
                headerTitle = "Воскресенье, 22 декабря",
                headerDuration = "8:30",
            ),
            // Second day
            HistoryIntervalItem(
                id = 3,
                typeName = "Sleep",
                iconEmoji = "😴",
                formattedInterval = "00:00 - 08:00",
                duration = "8:00",
                headerId = 2,
                headerTitle = "Суббота, 21 декабря",
                headerDuration = "9:06",
            ),
            // Coffee
            HistoryIntervalItem(
                id = 12,         typeName = "Coffee",
                iconEmoji = "☕",
                formattedInterval = "16:00",
                duration = "",
                isOccurrence = true,
                headerId = 2,
                headerTitle = "Суббота, 21 декабря",
                headerDuration = "9:06",
            ),
            HistoryIntervalItem(
                id = 4,
                typeName = "Sleep",
                iconEmoji = "😴",
                formattedInterval = "15:00 - 16:06",
                duration = "1:06",
                comment = "После обеда",
                tags = listOf("Дневной", "Короткий"),
                headerId = 2,
                headerTitle = "Суббота, 21 декабря",
                headerDuration = "9:06",
            )
        )
    )

    // Renders the real screen with the sample data, so previews exercise the same grouping,
    // dividers and stat hiding as the app does.
    TypeHistoryScreen(
        data = sampleData,
        mode = mode,
        onModeChange = { mode = it },
        onPreviousPeriod = {},
        onNextPeriod = {},
        onIntervalTypeChange = {},
        onIntervalClick = {}
    )
}
//</editor-fold>
