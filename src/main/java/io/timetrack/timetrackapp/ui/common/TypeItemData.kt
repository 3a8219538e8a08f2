/*
 * Represents one item of a type hierarchy, which may carry nested children, and flattens it into
 * the grid type by copying its display fields, passing color as imageColor and reducing children
 * to a count.
 */
package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable

/**
 * Data class for a type item in the hierarchy
 */
@Stable
data class TypeItemData(
    val id: Long,
    val guid: String = "",
    val name: String,
    val color: Int,
    val isGroup: Boolean = false,
    val children: List<TypeItemData> = emptyList(),
    val isBackButton: Boolean = false,
    val imageBitmap: Bitmap? = null,
    @DrawableRes val imageResId: Int = 0
) {
    /**
     * Computed from the list on each read, so an item with an empty children list reports 0.
     */
    val childCount: Int get() = children.size
    
    /**
     * Convert to lightweight TypeGridItemData without children
     */
    fun toTypeGridItemData() = TypeGridItemData(
        id = id,
        name = name,
        imageBitmap = imageBitmap,
        imageResId = imageResId,
        imageColor = color,
        childCount = childCount,
        isGroup = isGroup,
        isBackButton = isBackButton
    )
}
