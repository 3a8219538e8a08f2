/*
 * Describes one interval, keyed by guid, with its bounds and duration already formatted as
 * strings.
 */
package io.timetrack.timetrackapp.ui.activities.compose

data class EditLogIntervalItem(
    val guid: String,
    val fromDateString: String,
    val fromTimeString: String,
    val toDateString: String,
    val toTimeString: String,
    val duration: String
)
