/*
 * Describes one bar by value and color, with optional label and display text.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

data class BarData(
    val value: Float,
    val label: String = "",
    val color: Color,
    val displayValue: String = ""
) {
    fun toSegments(): List<BarSegment> = listOf(BarSegment(value, color))
}
