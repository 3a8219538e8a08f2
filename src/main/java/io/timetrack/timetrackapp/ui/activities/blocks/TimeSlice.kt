package io.timetrack.timetrackapp.ui.activities.blocks

/** Represents a sub-rectangle within a 15-minute block, split by activity colors */
data class TimeSlice(
    val colors: List<Int>,
    val fraction: Float,
)
