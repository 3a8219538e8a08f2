/*
 * Holds one to-do entry's display state as an immutable data class; only guid and typeId must be
 * given, and every other field defaults to zero, false, empty or null.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.runtime.Stable

/**
 * Data-class equality compares all nineteen properties, so copy() with any changed field gives an
 * unequal item.
 */
@Stable
data class TodoItem(
    val id: Long = 0L,
    val guid: String,
    val typeId: Long,
    val typeGuid: String = "",
    val typeName: String = "",
    val description: String = "",
    val typeIconBitmap: Bitmap? = null,
    val isOccurrenceType: Boolean = false,
    val dueDateSeconds: Long = 0L,
    val isCompleted: Boolean = false,
    val isOverdue: Boolean = false,
    val isRunning: Boolean = false,
    val startedAtMs: Long = 0L,
    val completedAtMs: Long = 0L,
    val completedEndAtMs: Long = 0L,
    val kind: Int = 0,
    val isRecurring: Boolean = false,
    val recurrenceSummary: String = "",
    val nextDateSeconds: Long = 0L
)
