package io.timetrack.timetrackapp.ui.types.history

import android.graphics.Bitmap
import io.timetrack.timetrackapp.ui.common.HistoryItem

/**
 * One interval row. Rows with the same headerId belong to one day, and occurrences nest in their
 * parent.
 */
data class HistoryIntervalItem(
    val id: Long,
    val typeName: String,
    val imageBitmap: Bitmap? = null,
    val iconEmoji: String? = null,  // Emoji icon
    val formattedInterval: String,
    val duration: String,
    val secondsDuration: String? = null,
    val comment: String? = null,
    val tags: List<String> = emptyList(),
    val headerId: Long, // To group by day
    val headerTitle: String, // Display header for the day
    val headerDuration: String, // Total duration for day
    val isOccurrence: Boolean = false,  // Flag to identify occurrence intervals
    val occurrenceCount: Int = 1,  // Number of occurrences in this parent interval
    val nestedOccurrences: List<HistoryIntervalItem> = emptyList()  // Nested occurrence intervals
) {
    // Convert to HistoryItem
    fun toHistoryItem(): HistoryItem {
        // split always yields at least one part, so the fallbacks never apply. "09:00 - 10:30"
        // gives start "09:00" and end "10:30"; text without " - " gives the whole string for both.
        // Nested items convert recursively.
        return HistoryItem(
            id = id,
            typeName = typeName,
            imageBitmap = imageBitmap,
            iconEmoji = iconEmoji,
            startTime = formattedInterval.split(" - ").firstOrNull() ?: formattedInterval,
            endTime = formattedInterval.split(" - ").lastOrNull() ?: formattedInterval,
            formattedInterval = formattedInterval,
            duration = duration,
            secondsDuration = secondsDuration,
            comment = comment,
            tags = tags,
            isOccurrence = isOccurrence,
            occurrenceCount = occurrenceCount,
            nestedOccurrences = nestedOccurrences.map { it.toHistoryItem() }
        )
    }
}
