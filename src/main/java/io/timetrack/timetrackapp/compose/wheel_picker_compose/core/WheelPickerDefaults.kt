package io.timetrack.timetrackapp.compose.wheel_picker_compose.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** The band drawn behind the selected row of a wheel picker; drawn only when enabled. */
class SelectorProperties(
    val enabled: Boolean,
    val shape: Shape,
    val color: Color,
    val border: BorderStroke
)

object WheelPickerDefaults {
    fun selectorProperties(
        enabled: Boolean,
        shape: Shape,
        color: Color,
        border: BorderStroke
    ): SelectorProperties = SelectorProperties(enabled, shape, color, border)
}
