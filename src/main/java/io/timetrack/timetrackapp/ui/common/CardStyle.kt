/*
 * Groups a card's shape and elevation with an optional bottom border and its color.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

data class CardStyle(
    val shape: Shape,
    val elevation: Dp,
    val useBottomBorder: Boolean = false,
    val borderColor: Color = Color(0xFFE0E0E0),
)
