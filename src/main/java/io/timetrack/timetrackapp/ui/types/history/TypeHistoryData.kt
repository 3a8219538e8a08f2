/*
 * Holds one period of a type's history as preformatted text, with current and previous chart
 * series, interval rows and chart colors that default to the non-black theme values.
 */
package io.timetrack.timetrackapp.ui.types.history

import androidx.compose.ui.graphics.Color

data class TypeHistoryData(
    val periodTitle: String,
    val totalDuration: String,
    val isOccurrence: Boolean = false,
    val stats: TypeHistoryStats,
    val currentPeriodData: List<TypeHistoryChartData>,
    val previousPeriodData: List<TypeHistoryChartData>,
    val intervals: List<HistoryIntervalItem>,
    val barColor: Color = Color(0xFFCCCCCC),
    val lineColor: Color = Color(0xFFAAAAAA),
    val prevLineColor: Color = Color(0xFFBBBBBB)
)
