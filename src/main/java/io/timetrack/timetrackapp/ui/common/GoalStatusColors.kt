/*
 * Holds the three Compose colors used to draw a goal as completed, not completed or not tracked,
 * with value equality written out by hand. Two instances are equal and hash alike when all three
 * colors match.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.ui.graphics.Color

/**
 * Immutable class for goal status colors in the app.
 */
class GoalStatusColors(
    val completed: Color,
    val notCompleted: Color,
    val notTracked: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, including null, is never equal.
        if (other !is GoalStatusColors) return false

        return completed == other.completed &&
               notCompleted == other.notCompleted &&
               notTracked == other.notTracked
    }

    /**
     * Hashes the same three fields that equals compares, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        var result = completed.hashCode()
        // Multiplying by 31 before each addition makes field order count.
        result = 31 * result + notCompleted.hashCode()
        result = 31 * result + notTracked.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoalStatusColors(completed=$completed, notCompleted=$notCompleted, notTracked=$notTracked)"
    }
}
