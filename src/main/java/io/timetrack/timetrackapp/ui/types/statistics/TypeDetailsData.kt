/*
 * Bundles what a type's statistics view shows: identity, optional image, group and occurrence
 * flags, period title, summary stats, bar series and child entries.
 */
package io.timetrack.timetrackapp.ui.types.statistics

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color

/**
 * Unless given, barColor is opaque light grey (ARGB 0xFFCCCCCC), children is empty and
 * archivedCount is zero.
 */
data class TypeDetailsData(
    val typeId: Long,
    val name: String,
    val imageBitmap: Bitmap? = null,
    val isGroup: Boolean = false,
    val isOccurrence: Boolean = false,
    val periodTitle: String,
    val stats: TypeStatsSummary,
    val barData: List<TypeBarData>,
    val barColor: Color = Color(0xFFCCCCCC),
    val children: List<TypeChildItem> = emptyList(),
    val archivedCount: Int = 0
)
