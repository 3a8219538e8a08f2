/*
 * Turns a tap in a line chart's area into a point selection, matched by x position against the
 * first series' points.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun handleLinesAreaPress(
  scope: PointerInputScope,
  firstPoints: List<LinePoint>,
  maxValue: Float,
  onPointSelected: (Int, Float, Float) -> Unit,
  tap: Offset,
) {
  // Width and height come from the pointer scope's pixel size; a null result means no point
  // matched, so no callback fires.
  val hit = getPointInfoAtX(maxValue, tap.x, scope.size.width, scope.size.height, firstPoints)
  if (hit != null) {
    onPointSelected(hit.first, hit.second, hit.third)
  }
}
