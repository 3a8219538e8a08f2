/*
 * Draws one row of a lazy activity list, as a flat full-width row under the classic theme or as a
 * padded card otherwise. The lazy list calls invoke with an index. The row's place at the top,
 * middle or bottom then decides its borders, dividers and corner shape, so that adjacent rows join
 * into one block. Clicks reach the callbacks together with that row's item.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.background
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.ui.common.CardStyle
import io.timetrack.timetrackapp.ui.common.bottomBorder

/**
 * Holds the data, colours and callbacks once, so each call to draw a row needs only the index.
 */
class ActivityItemContent(
    private val items: List<ActivityItem>,
    private val activities: List<ActivityItem>,
    private val isClassicTheme: Boolean,
    private val cardColor: Color,
    private val cardStyle: CardStyle,
    private val horizontalPadding: Dp,
    private val onActivityClick: (ActivityItem) -> Unit,
    private val onPauseClick: (ActivityItem) -> Unit,
    private val onResumeClick: (ActivityItem) -> Unit,
    private val onStopClick: (ActivityItem) -> Unit,
    private val textColor: Color

) {
    /**
     * i must be a valid index into items, otherwise items[i] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, i: Int) {
        val item = items[i]
        // With a single item, i = 0 makes isFirst and isLast both true.
        val isFirst = i == 0
        // The last row is judged by items, the same list the rows are drawn from.
        val isLast = i == (items.lastIndex)

        // The classic theme relies on dividers between flat rows, while the other theme shapes
        // each card's corners by its position.
        if (isClassicTheme) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cardColor)
                    .then(
                        if (isLast) Modifier.bottomBorder(
                            cardStyle
                        ) else Modifier
                    )
            ) {
                ActivityRow(
                    activity = item,
                    onActivityClick = { onActivityClick(item) },
                    onPauseClick = { onPauseClick(item) },
                    onResumeClick = { onResumeClick(item) },
                    onStopClick = { onStopClick(item) }
                )
                // Dividers go only between rows, so the last row ends with the bottom border
                // instead of a trailing divider.
                if (!isLast) {
                    // The divider is the text colour at 10% alpha.
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = textColor.copy(alpha = 0.1f)
                    )
                }
            }
        } else {
            // Elevation is zero, so adjacent cards cast no shadow between them.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding)
                    .then(
                        if (isLast) Modifier.bottomBorder(
                            cardStyle
                        ) else Modifier
                    ),
                shape = when {
                    // A lone row takes the whole card shape from cardStyle.
                    isFirst && isLast -> cardStyle.shape
                    // The first of several rows rounds only its top corners, for example row 0 of
                    // 3.
                    isFirst -> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    // The last of several rows rounds only its bottom corners, and middle rows
                    // fall through to square 0.dp corners.
                    isLast -> RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                    else -> RoundedCornerShape(0.dp)
                },
                colors = CardDefaults.cardColors(containerColor = cardColor),
                elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            ) {
                // Unlike the classic branch, this passes the raw callbacks and isLast down instead
                // of wrapping each one around item.
                ActivityCardContent(
                    activity = item,
                    onActivityClick = onActivityClick,
                    onPauseClick = onPauseClick,
                    onResumeClick = onResumeClick,
                    onStopClick = onStopClick,
                    isLast = isLast,
                    textColor = textColor,
                )
            }
        }

    }

}
