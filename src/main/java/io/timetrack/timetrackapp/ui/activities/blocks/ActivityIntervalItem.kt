/*
 * One activity interval for display, with range and duration as preformatted strings.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

data class ActivityIntervalItem(
    val intervalId: Long,
    val activityId: Long,
    val typeId: Long,
    val typeName: String,
    val timeRange: String,
    val duration: String,
    val comment: String?
)
