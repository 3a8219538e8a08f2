package io.timetrack.timetrackapp.ui.common

import android.graphics.Bitmap
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable

/**
 * Lightweight data class for type grid items.
 * Does NOT contain nested children - use this for rendering grids efficiently.
 */
@Stable
data class TypeGridItemData(
    val id: Long,
    val name: String,
    val imageBitmap: Bitmap? = null,
    @DrawableRes val imageResId: Int = 0,
    val imageColor: Int = Color.TRANSPARENT,
    val childCount: Int = 0,
    val isGroup: Boolean = false,
    val isBackButton: Boolean = false
)
