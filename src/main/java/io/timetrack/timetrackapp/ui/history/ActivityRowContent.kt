/*
 * Renders one activity entry of the history list as a row, followed by an optional thin divider.
 * Each id-taking callback is wrapped in a zero-argument action bound to this list item, so the
 * shared row composable gets handlers that already carry the id. Null edit or delete callbacks
 * stay null instead of being wrapped.
 */
package io.timetrack.timetrackapp.ui.history

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.HistoryItemRow

internal class ActivityRowContent(
    private val listItem: HistoryListItem,
    private val onActivityClick: (Long) -> Unit,
    private val onEditClick: ((Long) -> Unit)?,
    private val onDeleteClick: ((Long) -> Unit)?,
    private val bitmapProvider: (Long) -> Bitmap?,
    private val textColor: Color
) {
    @Composable
    fun Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // listItem must be a HistoryListItem.Activity, or this cast throws ClassCastException;
            // after it, listItem is smart-cast below.
            val item = (listItem as HistoryListItem.Activity).item
            HistoryItemRow(
                item = item,
                onClick = ActivityOpenAction(onActivityClick, listItem),
                onEditClick = onEditClick
                    ?.let { ActivityEditAction(it, listItem) },
                onDeleteClick = onDeleteClick
                    ?.let { ActivityDeleteAction(it, listItem) },
                iconLookup = bitmapProvider
            )
            // Nested occurrences draw their own divider after the last one
            if (!listItem.isLastInSection
                && listItem.item.nestedOccurrences.isEmpty()
            ) {
                // Drawn only when more rows follow in the section and the activity has no nested
                // rows beneath it; 10% alpha of the text colour keeps the line faint.
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = textColor.copy(alpha = 0.1f)
                )
            }
        }
    }
}
