/*
 * A labelled day of hour rows; the time label may be omitted.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

data class TimeBlockDay(
    val label: String,
    val timeLabel: String = "",
    val hourRows: List<HourRow>,
)
