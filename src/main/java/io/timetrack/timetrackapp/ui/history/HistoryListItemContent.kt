/*
 * Draws one history list row by index, choosing the layout from the kind of item at that position:
 * a date header, an activity, or a nested occurrence under an activity. With useCards set, each
 * activity and nested row is wrapped in its own Card whose corner rounding depends on where the
 * row sits in its section, so the stacked cards form one rounded block per section. Without cards,
 * rows are drawn plainly with thin dividers between them. Click callbacks receive the activity id,
 * and edit or delete are passed on only when supplied. Images come from bitmapProvider first and
 * fall back to the item's own bitmap.
 */
package io.timetrack.timetrackapp.ui.history

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.timetrack.timetrackapp.ui.common.HistoryItem
import io.timetrack.timetrackapp.ui.common.HistoryItemRow
import io.timetrack.timetrackapp.ui.common.NestedOccurrenceRow

/**
 * Reads rows by position, so it should be built from the same list as HistoryListKeySelector and
 * HistoryListContentTypeSelector for an index to mean the same row in all three.
 */
internal class HistoryListItemContent(
    private val items: List<HistoryListItem>,
    private val useCards: Boolean,
    private val cardColor: Color,
    private val onActivityClick: (activityId: Long) -> Unit,
    private val onEditClick: ((activityId: Long) -> Unit)?,
    private val onDeleteClick: ((activityId: Long) -> Unit)?,
    private val bitmapProvider: (HistoryItem) -> Bitmap?,
    private val textColor: Color
) {
  /**
   * Must run inside a composition; items[index] throws if index falls outside the list.
   */
  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    when(val item = items[index]) {
      is HistoryListItem.Header -> {
              // Headers are inset only in card mode, so they line up with the 12dp horizontal
              // padding of the cards.
              DateSectionHeader(
                  date = item.date,
                  totalDuration = item.totalDuration,
                  modifier = if (useCards) Modifier.padding(horizontal = 12.dp) else Modifier
              )
            }

      is HistoryListItem.Activity -> {
              // An activity closes its section only if it is flagged last and has no nested
              // occurrences, because nested rows drawn below it would take the bottom edge
              // instead.
              val isLastAndNoNested = item.isLastInSection && item.item.nestedOccurrences.isEmpty()

              if (useCards) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .then(
                            if (item.isFirstInSection) Modifier.padding(top = 0.dp)
                            else Modifier
                        ),
                    shape = when {
                      // For example, a lone activity with no nested rows gets all four corners
                      // rounded, a first activity followed by more rows gets only its top corners,
                      // a closing activity gets only its bottom corners, and middle rows stay
                      // square.
                      item.isFirstInSection && isLastAndNoNested -> RoundedCornerShape(12.dp)
                      item.isFirstInSection -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                      isLastAndNoNested -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                      else -> RoundedCornerShape(0.dp)
                    },
                    colors = CardDefaults.cardColors(containerColor = cardColor)
                ) {
                  HistoryActivityCardContent(
                      item = item,
                      onActivityClick = onActivityClick,
                      onEditClick = onEditClick,
                      onDeleteClick = onDeleteClick,
                      bitmapProvider = bitmapProvider,
                      textColor = textColor
                  )
                }
              } else {
                // Non-card mode: plain HistoryItemRow followed by a divider
                Column {
                  HistoryItemRow(
                      item = item.item.copy(imageBitmap = bitmapProvider(item.item) ?: item.item.imageBitmap),
                      onClick = { onActivityClick(item.item.id) },
                      onEditClick = onEditClick?.let { edit -> { edit(item.item.id) } },
                      onDeleteClick = onDeleteClick?.let { delete -> { delete(item.item.id) } }
                  )
                  // No divider after the section's last row, or after an activity with nested
                  // rows, whose divider comes after its final nested occurrence instead.
                  if (!item.isLastInSection && item.item.nestedOccurrences.isEmpty()) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = textColor.copy(alpha = 0.1f)
                    )
                  }
                }
              }
            }

      is HistoryListItem.NestedOccurrence -> {
              // Nested cards never get top rounding; only the section's last row gets bottom
              // corners, which closes the block opened by the activity card.
              if (useCards) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    shape = if (item.isLastInSection) {
                      RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                    } else {
                      RoundedCornerShape(0.dp)
                    },
                    colors = CardDefaults.cardColors(containerColor = cardColor)
                ) {
                  HistoryNestedCardContent(
                      item = item,
                      onActivityClick = onActivityClick,
                      onEditClick = onEditClick,
                      onDeleteClick = onDeleteClick,
                      bitmapProvider = bitmapProvider,
                      textColor = textColor
                  )
                }
              } else {
                // Non-card mode: plain NestedOccurrenceRow followed by a divider
                Column {
                  NestedOccurrenceRow(
                      item = item.item.copy(imageBitmap = bitmapProvider(item.item) ?: item.item.imageBitmap),
                      onClick = { onActivityClick(item.item.id) },
                      onEditClick = onEditClick?.let { edit -> { edit(item.item.id) } },
                      onDeleteClick = onDeleteClick?.let { delete -> { delete(item.item.id) } }
                  )
                  // Only the final nested occurrence before the next activity draws a divider,
                  // which separates the whole activity group from the following one.
                  if (item.isLastBeforeNextActivity) {
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = textColor.copy(alpha = 0.1f)
                    )
                  }
                }
              }
            }
    }
  }
}
