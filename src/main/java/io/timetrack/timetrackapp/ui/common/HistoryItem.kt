/*
 * Holds one history row for display. Times and durations arrive as ready-made strings, and a row
 * can nest further rows.
 */
package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap

/**
 * Generated equality compares every field, including nested rows item by item.
 */
data class HistoryItem(
    val id: Long,
    val typeName: String,
    val typeId: Long? = null,
    val imageBitmap: Bitmap? = null,
    val iconEmoji: String? = null,
    val startTime: String,
    val endTime: String,
    val formattedInterval: String? = null,
    val duration: String,
    val secondsDuration: String? = null,
    val comment: String? = null,
    val tags: List<String> = emptyList(),
    val isOccurrence: Boolean = false,
    val occurrenceCount: Int = 1,
    val nestedOccurrences: List<HistoryItem> = emptyList()
)
