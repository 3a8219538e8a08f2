/*
 * Describes one type entry for list display; only id and name are required, and flags mark back
 * buttons, groups and occurrences.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.runtime.Stable

@Stable
data class TypeItem(
    val id: Long,
    val guid: String = "",
    val name: String,
    val groupPath: String = "",
    val iconBitmap: Bitmap? = null,
    val childCount: Int = 0,
    val isBackButton: Boolean = false,
    val isOccurrence: Boolean = false,
    val isGroup: Boolean = false
)
