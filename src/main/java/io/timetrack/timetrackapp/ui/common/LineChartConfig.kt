package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Configuration class for the LineChart component
 */
data class LineChartConfig(
    // Axis configuration
    val yAxisWidth: Dp = 24.dp,
    val xAxisHeight: Dp = 24.dp,
    val yAxisLabelCount: Int = 3,

    // Visibility flags
    val showYAxis: Boolean = true,
    val showXAxis: Boolean = true,
    val showGridLines: Boolean = false,

    // Styling
    val gridLineColor: Color = Color.Gray.copy(alpha = 0.2f),

    // Custom formatters
    val yAxisFormatter: (Float) -> String = { value ->
        // Default formatter for hours
        when {
            // Whole hours only, with the fraction dropped: 1.75 shows "1h".
            value >= 1f -> "${value.toInt()}h"
            // Under one hour shows truncated minutes, so 0.5 becomes "30m"; zero and negatives
            // fall through to "0".
            value > 0f -> "${(value * 60).toInt()}m"
            else -> "0"
        }
    }
)
