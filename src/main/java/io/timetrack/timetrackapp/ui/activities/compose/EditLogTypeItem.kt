/*
 * Describes a log type by id and name, with optional group path and bitmap.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap

data class EditLogTypeItem(
    val id: Long,
    val name: String,
    val groupPath: String = "",
    val imageBitmap: Bitmap? = null
)
