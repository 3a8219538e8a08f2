package io.timetrack.timetrackapp.ui.history

/**
 * One occurrence under an activity: its time, and optionally a duration and a comment, all as
 * display strings.
 */
data class OccurrenceEntry(
    val timeLabel: String,
    val duration: String? = null,
    val comment: String? = null,
)
