package io.timetrack.timetrackapp.ui.todo

import android.graphics.Bitmap

/**
 * Simple data class for the selected todo type.
 *
 * @property id The unique identifier for the type.
 * @property name The name of the type.
 * @property imageBitmap The bitmap for the type's icon/image.
 */
data class EditTodoTypeItem(
    val id: Long,
    val name: String,
    val imageBitmap: Bitmap? = null
)
