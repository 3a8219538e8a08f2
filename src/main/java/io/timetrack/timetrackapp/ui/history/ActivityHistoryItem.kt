package io.timetrack.timetrackapp.ui.history

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.ui.common.HistoryItem
import io.timetrack.timetrackapp.ui.common.HistoryItemRow

/**
 * One activity of the history list. A tap calls onClick; a long press opens the row menu with the
 * long-click action and delete, each only when given. iconBitmap, when given, replaces the item's
 * own image.
 */
@Composable
fun ActivityHistoryItem(
    item: HistoryItem,
    onClick: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    iconBitmap: Bitmap? = null,
    onDelete: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    HistoryItemRow(
        item = if (iconBitmap != null) item.copy(imageBitmap = iconBitmap) else item,
        onClick = onClick,
        onEditClick = onLongClick,
        onDeleteClick = onDelete,
        modifier = modifier,
    )
}

/**
 * One occurrence row: time, optional duration, and optional comment below. A divider follows
 * every row but the last.
 */
@Composable
fun OccurrenceItem(
    occurrence: OccurrenceEntry,
    isLast: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val color = MaterialTheme.colorScheme.onBackground
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(text = occurrence.timeLabel, color = color, fontSize = 15.sp, modifier = Modifier.weight(1f))
            occurrence.duration?.let { Text(text = it, color = color, fontSize = 15.sp) }
        }
        occurrence.comment?.takeIf { it.isNotEmpty() }?.let {
            Text(text = it, color = color.copy(alpha = 0.5f), fontSize = 11.sp)
        }
        if (!isLast) {
            HorizontalDivider(modifier = Modifier.padding(top = 4.dp), thickness = 0.5.dp, color = color.copy(alpha = 0.1f))
        }
    }
}

/**
 * The occurrences of one activity, in the given order.
 */
@Composable
fun NestedOccurrences(
    occurrences: List<OccurrenceEntry>,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        occurrences.forEachIndexed { index, occurrence ->
            OccurrenceItem(occurrence = occurrence, isLast = index == occurrences.lastIndex)
        }
    }
}
