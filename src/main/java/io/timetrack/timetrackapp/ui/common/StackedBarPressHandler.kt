/*
 * Turns a press on a stacked bar chart into a selection. It passes the press x position and the
 * pointer area's size to getBarInfoAtX, then reports the bar index and the start and end values
 * through onBarSelected.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class StackedBarPressHandler(
    private val pointerInput: PointerInputScope,
    private val bars: List<StackedBarData>,
    private val maxValue: Float,
    private val onBarSelected: (Int, Float, Float) -> Unit
) {
    suspend fun onPress(gestureScope: PressGestureScope, offset: Offset) {
        val chartWidth = pointerInput.size.width
        val chartHeight = pointerInput.size.height
        // A null result ends the press here, so the callback runs only when a bar is hit.
        val barInfo = getBarInfoAtX(bars, maxValue, offset.x, chartWidth, chartHeight) ?: return
        val (barIndex, startValue, endValue) = barInfo
        onBarSelected(barIndex, startValue, endValue)
    }
}
