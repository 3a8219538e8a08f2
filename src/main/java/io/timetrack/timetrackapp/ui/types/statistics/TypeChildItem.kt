/*
 * Describes one child entry of a type, with an optional image, a group flag, and a child count
 * that defaults to zero.
 */
package io.timetrack.timetrackapp.ui.types.statistics

import android.graphics.Bitmap

data class TypeChildItem(
    val id: Long,
    val name: String,
    val imageBitmap: Bitmap? = null,
    val isGroup: Boolean = false,
    val childCount: Int = 0
)
