/*
 * Holds the colors for a segmented control; unselected segments default to a transparent color.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

data class SegmentedControlColors(
    val backgroundColor: Color,
    val selectedSegmentColor: Color,
    val unselectedSegmentColor: Color = Color.Transparent,
    val selectedIconTint: Color,
    val unselectedIconTint: Color
)
