/*
 * Holds one type row's data; a childCount of -1, the default, marks a plain type, so isGroup is
 * true only for 0 or more.
 */
package io.timetrack.timetrackapp.ui.types.list

import android.graphics.Bitmap

data class TypeListItem(
    val id: Long,
    val name: String,
    val imageBitmap: Bitmap? = null,
    val childCount: Int = -1,
    val order: Int = 0,
) {
    val isGroup: Boolean
        get() = childCount >= 0
}
