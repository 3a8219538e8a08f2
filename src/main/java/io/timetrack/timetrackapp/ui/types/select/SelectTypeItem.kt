package io.timetrack.timetrackapp.ui.types.select

import android.graphics.Bitmap

/**
 * Lightweight model for a type in the selection list/tree.
 */
public data class SelectTypeItem(
  public val id: Long,
  public val name: String,
  public val imageBitmap: Bitmap? = null,
  public val level: Int = 0,
  public val isGroup: Boolean = false,
  public val childCount: Int = 0,
  public val parentId: Long = 0L,
)
