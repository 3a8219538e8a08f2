/*
 * Renders one nested occurrence under an activity in the history list, following the activity
 * row's pattern. Each id callback is bound to this item through a zero-argument Nested action, and
 * absent edit or delete callbacks stay null. A divider follows only the final occurrence before
 * the next activity, which supplies the divider that the parent activity row skips when it has
 * nested occurrences.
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
import io.timetrack.timetrackapp.ui.common.NestedOccurrenceRow

internal class NestedOccurrenceRowContent(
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
            // Throws ClassCastException unless listItem is a NestedOccurrence.
            val occurrence = listItem as HistoryListItem.NestedOccurrence
            NestedOccurrenceRow(
                item = occurrence.item,
                onClick = NestedOpenAction(onActivityClick, listItem),
                onEditClick = onEditClick
                    ?.let { NestedEditAction(it, listItem) },
                onDeleteClick = onDeleteClick
                    ?.let { NestedDeleteAction(it, listItem) },
                iconLookup = bitmapProvider
            )
            // Only the occurrence flagged isLastBeforeNextActivity separates its group from the
            // next activity row.
            if (occurrence.isLastBeforeNextActivity) {
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = textColor.copy(alpha = 0.1f)
                )
            }
        }
    }
}
