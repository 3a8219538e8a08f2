package io.timetrack.timetrackapp.ui.common

/**
 * Represents a day header with a title and total duration
 */
data class DayHeader(
    val id: Long,
    val title: String,
    val duration: String,
)
