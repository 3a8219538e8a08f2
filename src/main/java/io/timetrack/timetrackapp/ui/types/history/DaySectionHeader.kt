/*
 * Holds a section header's id, title and duration, all as plain values.
 */
package io.timetrack.timetrackapp.ui.types.history

data class DaySectionHeader(
    val headerId: Long,
    val title: String,
    val duration: String
)
