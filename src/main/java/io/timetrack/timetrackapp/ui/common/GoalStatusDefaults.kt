/*
 * Supplies four fixed goal-status palettes, one per getter. Each palette is built once, when the
 * object is first used, so every call returns the same instance.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

/**
 * Contains the default goal status colors for the app.
 */
object GoalStatusDefaults {
    /**
     * Each value is a 32-bit ARGB literal; the leading FF makes it fully opaque.
     */
    private val ClassicColors = GoalStatusColors(
        completed = Color(0xFFB8E986),
        notCompleted = Color(0xFFFF8D86),
        notTracked = Color(0xFFEEEEEE)
    )

    /**
     * Holds the same three values as ClassicColors, so the two compare equal through
     * GoalStatusColors.equals, though they are distinct objects.
     */
    private val LightColors = GoalStatusColors(
        completed = Color(0xFFB8E986),
        notCompleted = Color(0xFFFF8D86),
        notTracked = Color(0xFFEEEEEE)
    )

    private val DarkColors = GoalStatusColors(
        completed = Color(0xFFD1ED65),
        notCompleted = Color(0xFFBA6C67),
        notTracked = Color(0xFF3A3A3C)
    )

    private val BlackColors = GoalStatusColors(
        completed = Color(0xFF5C682E),
        notCompleted = Color(0xFF834C49),
        notTracked = Color(0xFF2C2C2E)
    )

    fun getClassicColors() = ClassicColors
    fun getLightColors() = LightColors
    fun getDarkColors() = DarkColors
    fun getBlackColors() = BlackColors
}
