/*
 * Holds size, spacing and axis settings for a bar chart, with optional bar width and spacing and a
 * default y-axis formatter that reads values as hours.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class BarChartConfig(
    val barWidth: Dp? = null,
    val barSpacing: Dp? = null,
    val barCornerRadius: Dp = 4.dp,
    val yAxisWidth: Dp = 24.dp,
    val xAxisHeight: Dp = 24.dp,
    val yAxisLabelCount: Int = 3,
    val showYAxis: Boolean = true,
    val showXAxis: Boolean = true,
    // Whole hours as "Nh", fractions of an hour as "Nm"
    val yAxisFormatter: (Float) -> String = { value ->
        when {
            value >= 1f -> "${value.toInt()}h"
            // For example, 1.5 gives "1h" because toInt truncates, and 0.25 gives "15m".
            value > 0 -> "${(value * 60).toInt()}m"
            else -> "0"
        }
    }
)
