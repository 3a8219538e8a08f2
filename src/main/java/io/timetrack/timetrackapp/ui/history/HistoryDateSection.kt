/*
 * One history section: a date label, its total-duration text and its items in display order.
 */
package io.timetrack.timetrackapp.ui.history

import io.timetrack.timetrackapp.ui.common.HistoryItem

data class HistoryDateSection(
    val date: String,
    val totalDuration: String,
    val activities: List<HistoryItem>
)
