/*
 * Groups the points of one chart line with its styling: color, label, stroke width, point markers
 * and their radius, dashing and fill alpha.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class LineSeries(
  val points: List<LinePoint>,
  val color: Color,
  val label: String = "",
  val lineWidth: Dp = 2.dp,
  val showPoints: Boolean = true,
  val pointRadius: Dp = 4.dp,
  val dashed: Boolean = false,
  val fillAlpha: Float = 0f,
)
