/*
 * Holds the segments of one stacked bar plus its label and display text, and sums the segment
 * values into the bar's total (zero for an empty list).
 */
package io.timetrack.timetrackapp.ui.common

data class StackedBarData(
    val segments: List<BarSegment>,
    val label: String = "",
    val displayValue: String = ""
) {
    val totalValue: Float get() = segments.sumOf { it.value.toDouble() }.toFloat()
}
