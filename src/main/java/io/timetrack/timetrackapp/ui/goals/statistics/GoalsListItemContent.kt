/*
 * Adds one reorderable card row per goal to a lazy list. Each row's key is its goal id, so moved
 * rows keep their state. Without the classic theme, corner rounding depends on the row's position,
 * so stacked rows look like one card. A long press starts a drag, which raises a shadow and calls
 * onReorderComplete when it stops. A tap reports the goal id through onGoalClick.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.timetrack.timetrackapp.ui.common.CardStyle

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

internal fun LazyListScope.goalsListItemContent(
    items: List<GoalListItemData>,
    isClassicTheme: Boolean,
    cardStyle: CardStyle,
    reorderableLazyListState: ReorderableLazyListState,
    goalsListState: MutableState<List<GoalListItemData>>,
    cardColor: Color,
    onReorderComplete: () -> Unit,
    onGoalClick: (Long) -> Unit,
    secondaryTextColor: Color
) {
    // The same goalId key is passed to ReorderableItem so drag state follows the row when it
    // moves, and Compose requires these keys to be unique within the list.
    itemsIndexed(items, key = { _, goal -> goal.goalId }) { index, goal ->
        val isFirst = index == 0
        // Whether a row is last is measured against goalsListState's current list, not items; for
        // example, with three goals only index 2 is last.
        val isLast = index == goalsListState.value.lastIndex
        // Only the outer corners of the first and last cards are rounded so the list reads as one card.
        val itemUpperShape = if (isClassicTheme) {
            // The classic theme squares every corner, whatever the row's position.
            RoundedCornerShape(0.dp)
        } else if (isFirst && isLast) {
            // A lone goal is both first and last, so it takes the card style's full shape.
            cardStyle.shape
        } else if (isFirst) {
            RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
        } else if (isLast) {
            RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
        } else {
            RoundedCornerShape(0.dp)
        }
        // isDragging raises the shadow to 8dp, and the shadow and clip use the same shape so both
        // follow the rounded corners.
        ReorderableItem(
            state = reorderableLazyListState,
            key = goal.goalId
        ) { isDragging ->
            val mod = Modifier
                .shadow(if (isDragging) 8.dp else 0.dp, itemUpperShape)
                .clip(itemUpperShape)
                .background(cardColor)
            // remember keyed on the callback keeps the drag-stop lambda stable across
            // recompositions.
            Box(
                modifier = mod.longPressDraggableHandle(
                    onDragStopped = remember(onReorderComplete) { { onReorderComplete() } }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The click lambda is remembered per callback and goal and passes that goal's
                    // id.
                    GoalListItem(
                        data = goal,
                        onClick = remember(onGoalClick, goal) { { onGoalClick(goal.goalId) } }
                    )
                    // A divider sits under every row but the last; with three goals, indices 0 and
                    // 1 get one.
                    if (index < goalsListState.value.size - 1) {
                        HorizontalDivider(
                            thickness = 0.5.dp,
                            color = secondaryTextColor.copy(alpha = 0.2f)
                        )
                    }
                }
            }
        }
    }
}
