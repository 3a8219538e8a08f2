/*
 * Immutable snapshot of the values the type-editing screen renders; the defaults describe an empty
 * new type with both row flags turned on.
 */
package io.timetrack.timetrackapp.ui.types.edit

import android.graphics.Bitmap

data class EditTypeData(
    val name: String = "",
    // 0xFFCCCCCC, light gray
    val color: Int = -3355444,
    val iconBitmap: Bitmap? = null,
    val tags: List<String> = emptyList(),
    val calendarName: String? = null,
    val isGroup: Boolean = false,
    val isOccurrenceType: Boolean = false,
    val isNewType: Boolean = true,
    val showCalendarRow: Boolean = true,
    val showOccurrenceRow: Boolean = true
)
