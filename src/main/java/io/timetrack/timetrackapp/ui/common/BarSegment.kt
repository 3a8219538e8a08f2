/*
 * Pairs a numeric value with the color used to draw it.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

data class BarSegment(
    val value: Float,
    val color: Color
)
