/*
 * Provides two preset CardStyle values that differ in shape and in whether a bottom border
 * separates cards; neither uses elevation.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

object CardStyleDefaults {
    val classicStyle = CardStyle(
        shape = RectangleShape,
        elevation = 0.dp,
        useBottomBorder = true,
        borderColor = Color(0xFFE0E0E0)
    )

    /**
     * Leaves borderColor unset, so CardStyle's own default applies.
     */
    val modernStyle = CardStyle(
        shape = RoundedCornerShape(12.dp),
        elevation = 0.dp,
        useBottomBorder = false
    )
}
