/*
 * Compose preview functions that feed fixed sample data to LineChart and MultiLineChart, so the
 * chart can be viewed in the IDE without running the app. Each preview builds its own list of
 * LinePoint values and wraps the chart in a full-size Box with the theme background and 16dp
 * padding. Each preview also passes a chartMax above its largest sample value. Most previews
 * differ only in colour, labels or one chart option such as curved, shapeSize, a config or a click
 * handler. No state is shared, and each function rebuilds its data on every composition.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * showBackground = true draws a plain background behind the preview, and every preview here uses
 * the same annotation pair.
 */
@Preview(showBackground = true)
@Composable
fun WeeklyHoursChartPreview() {
    // Seven points peak at 4.0, below the chartMax of 5f. Only Mon, Thu and Sun carry a day name,
    // and the rest carry a single space. The third argument is preformatted text for the value,
    // e.g. 2.5 hours as "2h 30m".
    val sampleData = listOf(
        LinePoint(2.5f, "Mon", "2h 30m"),
        LinePoint(1.8f, " ", "1h 48m"),
        LinePoint(3.2f, " ", "3h 12m"),
        LinePoint(2.1f, "Thu", "2h 6m"),
        LinePoint(0.5f, " ", "30m"),
        LinePoint(4.0f, " ", "4h"),
        LinePoint(3.5f, "Sun", "3h 30m")
    )
    
    // background is applied before padding, so the themed colour also fills the 16dp inset while
    // the chart is laid out inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LineChart(
            data = sampleData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFF2196F3),
            chartMax = 5f
        )
    }
}

// Same weekly hours with display values, drawn in a lighter blue
@Preview(showBackground = true)
@Composable
fun WeeklyHoursAltChartPreview() {
    // The data is identical to WeeklyHoursChartPreview; only the line colour passed below differs.
    val sampleData = listOf(
        LinePoint(2.5f, "Mon", "2h 30m"),
        LinePoint(1.8f, " ", "1h 48m"),
        LinePoint(3.2f, " ", "3h 12m"),
        LinePoint(2.1f, "Thu", "2h 6m"),
        LinePoint(0.5f, " ", "30m"),
        LinePoint(4.0f, " ", "4h"),
        LinePoint(3.5f, "Sun", "3h 30m")
    )
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LineChart(
            data = sampleData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFF64B5F6),
            chartMax = 5f
        )
    }
}


// Multi-series example: this week (blue) vs last week (orange, dashed)
@Preview(showBackground = true)
@Composable
fun TwoWeekSeriesPreview() {
    // The two-argument form of LinePoint is used here, so no display text is supplied for these
    // points.
    val thisWeek = listOf(
        LinePoint(2.5f, "Mon"),
        LinePoint(1.8f, " "),
        LinePoint(3.2f, " "),
        LinePoint(2.1f, "Thu"),
        LinePoint(0.5f, " "),
        LinePoint(4.0f, " "),
        LinePoint(3.5f, "Sun")
    )
    // Both series have seven points with matching labels, so each index lines up with the same
    // weekday, and the highest value here, 3.1, stays under chartMax.
    val lastWeek = listOf(
        LinePoint(1.5f, "Mon"),
        LinePoint(2.8f, " "),
        LinePoint(2.2f, " "),
        LinePoint(3.1f, "Thu"),
        LinePoint(1.5f, " "),
        LinePoint(3.0f, " "),
        LinePoint(2.5f, "Sun")
    )
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The second series passes dashed = true, and colours and labels come from each LineSeries
        // rather than from a chart-level lineColor.
        MultiLineChart(
            seriesList = listOf(
                LineSeries(points = thisWeek, color = Color(0xFF2196F3), label = "This week"),
                LineSeries(points = lastWeek, color = Color(0xFFFF9800), label = "Last week", dashed = true)
            ),
            modifier = Modifier.fillMaxSize(),
            chartMax = 5f
        )
    }
}

// Basic chart with labeled data points
@Preview(showBackground = true)
@Composable
fun WeekdayPointsPreview() {
    val sampleData = listOf(
        LinePoint(2.5f, "Mon"),
        LinePoint(1.8f, " "),
        LinePoint(3.2f, " "),
        LinePoint(2.1f, "Thu"),
        LinePoint(0.5f, " "),
        LinePoint(4.0f, " "),
        LinePoint(3.5f, "Sun")
    )
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The data matches the other weekday previews, and curved = false is the one option that
        // differs.
        LineChart(
            data = sampleData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFFE91E63),
            chartMax = 5f,
            curved = false
        )
    }
}

// Single series with weekday labels
@Preview(showBackground = true)
@Composable
fun WeekdayNamesChartPreview() {
    val sampleData = listOf(
        LinePoint(2.5f, "Mon"),
        LinePoint(1.8f, "Tue"),
        LinePoint(3.2f, "Wed"),
        LinePoint(2.1f, "Thu"),
        LinePoint(0.5f, "Fri"),
        LinePoint(4.0f, "Sat"),
        LinePoint(3.5f, "Sun")
    )
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Every point has its own weekday label here, and shapeSize = 0.2f is the only extra
        // option.
        LineChart(
            data = sampleData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFF4CAF50),
            chartMax = 5f,
            shapeSize = 0.2f
        )
    }
}

// Monthly hours with multiple series
@Preview(showBackground = true)
@Composable
fun MonthlyThreeSeriesPreview() {
    // Labels repeat (two "M", two "J"), so entries are told apart by position, not by label.
    val months = listOf("J", "F", "M", "A", "M", "J")
    // Each value list is indexed by the month's position, so it must hold at least six entries,
    // and a shorter one would throw IndexOutOfBoundsException. For example, idx 5 reads 25f for
    // the last "J".
    val total = months.mapIndexed { idx, m -> LinePoint(listOf(10f, 15f, 12f, 18f, 22f, 25f)[idx], m) }
    val work = months.mapIndexed { idx, m -> LinePoint(listOf(5f, 8f, 6f, 9f, 7f, 10f)[idx], m) }
    val rea = months.mapIndexed { idx, m -> LinePoint(listOf(3f, 4f, 5f, 3f, 4f, 6f)[idx], m) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The highest series value is 25, so chartMax = 30f sits above every point, and showLegend
        // = true is the only config option set.
        MultiLineChart(
            seriesList = listOf(
                LineSeries(total, Color(0xFF2196F3), label = "Work"),
                LineSeries(work, Color(0xFF4CAF50), label = "Exercise"),
                LineSeries(rea, Color(0xFFFF9800), label = "Reading")
            ),
            modifier = Modifier.fillMaxSize(),
            config = LineChartConfig(
                showLegend = true,
            ),
            chartMax = 30f
        )
    }
}

// Weekday hours with popover functionality
@Preview(showBackground = true)
@Composable
fun WeekdayHoursPopoverPreview() {
    val weekdays = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
    val hours = listOf(2.5f, 1.8f, 3.2f, 2.1f, 0.5f, 4.0f, 3.5f)
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Labels go only on indices divisible by 3 (0, 3, 6 → Mon, Thu, Sun). displayValue uses
        // Float's string form, so 2.5f becomes "2.5h" and 4.0f becomes "4.0h".
        val chartData = weekdays.mapIndexed { index, day ->
            val hourValue = hours[index]
            LinePoint(
                value = hourValue,
                label = if (index % 3 == 0) day else " ",
                displayValue = "${hourValue}h"
            )
        }
        
        LineChart(
            data = chartData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFF2196F3),
            chartMax = 5f,
            onPointClick = { index, point ->
                LineChartPopover(
                    title = weekdays[index],
                    content = point.displayValue
                )
            }
        )
    }
}

// Monthly letter axis preview
@Preview(showBackground = true)
@Composable
fun MonthLetterAxisPreview() {
    // Twelve slots carry a letter on every other one, giving six visible labels.
    val monthLetters = listOf("J", " ", "M", " ", "M", " ", "J", " ", "S", " ", "N", " ")
    
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        val chartData = monthLetters.mapIndexed { index, letter ->
            LinePoint(
                value = (index * 2 + 20 + index % 3 * 5).toFloat(),
                label = letter
            )
        }
        
        LineChart(
            data = chartData,
            modifier = Modifier.fillMaxSize(),
            lineColor = Color(0xFF9C27B0),
            config = LineChartConfig(
                valueFormatter = { value -> "${value.toInt()}h" }
            ),
            chartMax = 60f,
            shapeSize = 0.15f
        )
    }
}
