package io.timetrack.timetrackapp.ui.history

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.HistoryItem
import io.timetrack.timetrackapp.ui.common.HistoryItemRow
import io.timetrack.timetrackapp.ui.common.NestedOccurrenceRow

/**
 * The inside of an activity's card: its row, then a divider unless it closes its section or has
 * nested rows (the last of those draws it). The callbacks get the activity id; the row's image
 * comes from bitmapProvider when it has one.
 */
@Composable
fun HistoryActivityCardContent(
    item: HistoryListItem.Activity,
    onActivityClick: (activityId: Long) -> Unit,
    onEditClick: ((activityId: Long) -> Unit)?,
    onDeleteClick: ((activityId: Long) -> Unit)?,
    bitmapProvider: (HistoryItem) -> Bitmap?,
    textColor: Color,
) {
    val entry = item.item
    Column {
        HistoryItemRow(
            item = entry.copy(imageBitmap = bitmapProvider(entry) ?: entry.imageBitmap),
            onClick = { onActivityClick(entry.id) },
            onEditClick = onEditClick?.let { edit -> { edit(entry.id) } },
            onDeleteClick = onDeleteClick?.let { delete -> { delete(entry.id) } },
        )
        if (!item.isLastInSection && entry.nestedOccurrences.isEmpty()) {
            HorizontalDivider(thickness = 0.5.dp, color = textColor.copy(alpha = 0.1f))
        }
    }
}

/**
 * The inside of a nested occurrence's card: its row, then a divider when the next row is another
 * activity.
 */
@Composable
fun HistoryNestedCardContent(
    item: HistoryListItem.NestedOccurrence,
    onActivityClick: (activityId: Long) -> Unit,
    onEditClick: ((activityId: Long) -> Unit)?,
    onDeleteClick: ((activityId: Long) -> Unit)?,
    bitmapProvider: (HistoryItem) -> Bitmap?,
    textColor: Color,
) {
    val entry = item.item
    Column {
        NestedOccurrenceRow(
            item = entry.copy(imageBitmap = bitmapProvider(entry) ?: entry.imageBitmap),
            onClick = { onActivityClick(entry.id) },
            onEditClick = onEditClick?.let { edit -> { edit(entry.id) } },
            onDeleteClick = onDeleteClick?.let { delete -> { delete(entry.id) } },
        )
        if (item.isLastBeforeNextActivity) {
            HorizontalDivider(thickness = 0.5.dp, color = textColor.copy(alpha = 0.1f))
        }
    }
}
