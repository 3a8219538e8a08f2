/*
 * Draws a goals screen in Jetpack Compose that switches between a reorderable list of goals and
 * statistics content supplied by the caller. GoalsListScreen picks the branch from the view mode.
 * It can show a segmented mode control above the content and a premium overlay over the
 * statistics. GoalsList keeps a local copy of the goals so drag reordering shows at once, reports
 * each move to the caller, and shows an empty placeholder only when there are neither goals nor
 * archived goals. Each goal row is a GoalListItem, which reads time-dependent values from
 * GoalListItemData and, for a running goal that is not an occurrence goal, refreshes them every
 * second.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.IconSegment
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.SegmentedControl
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.getCardStyle
import io.timetrack.timetrackapp.ui.common.getGoalStatusColors
import io.timetrack.timetrackapp.ui.common.getSegmentedControlColors
import kotlinx.coroutines.delay
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * A full-width row with a fixed "Archived" label and a pill showing the count. The clickable
 * modifier sits on the whole row, so tapping anywhere on it calls onClick, not only on the pill.
 */
@Composable
private fun ArchivedRow(
    archivedCount: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label and the pill share this muted color. The pill background reuses the same RGB but
    // copy replaces the alpha with 0.2 rather than multiplying it.
    val textColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("Archived", color = textColor, fontSize = 16.sp)
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(textColor.copy(alpha = 0.2f))
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(archivedCount.toString(), color = textColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
    }
}

/**
 * One goal row. The left half holds the name and the period text, and the right half holds the
 * spent and remaining texts above a progress bar. All three values are computed from data at
 * currentTimeMillis, so they only change when that state changes.
 */
@Composable
fun GoalListItem(
    data: GoalListItemData,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val primaryTextColor = MaterialTheme.colorScheme.onBackground
    val secondaryTextColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    val statusColors = getGoalStatusColors()

    // Writing this state recomposes the row, and that recomputes progress, spent and remaining.
    // For goals that are not ticking, it keeps the time captured when the row was first composed.
    var currentTimeMillis by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // A running timer goal refreshes its displayed values every second
    if (data.isRunning && !data.isOccurrenceGoal) {
        val goalId = data.goalId
        // Keyed on goalId, so the loop restarts if this row is recomposed for a different goal.
        // When the condition above becomes false, the effect is no longer called, leaves
        // composition and its loop is cancelled.
        LaunchedEffect(goalId) {
            while (true) {
                delay(1000L)
                currentTimeMillis = System.currentTimeMillis()
            }
        }
    }

    // The raw, unclamped fraction is kept here so the color choice below can still see values
    // above 1.
    val progress = data.progressFraction(currentTimeMillis)
    // REACH_DURATION goals count as completed once progress reaches 1. Every other target type
    // counts as completed while progress stays at or below 1. For example, 1.2 gives completed for
    // a reach goal and notCompleted for any other type.
    val progressColor = if (data.targetType == GoalTargetType.REACH_DURATION) {
        if (progress >= 1f) statusColors.completed else statusColors.notCompleted
    } else {
        if (progress <= 1f) statusColors.completed else statusColors.notCompleted
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // Step-based autoSize shrinks the name from 18sp toward 14sp in 1sp steps until it
            // fits on one line.
            BasicText(
                text = data.name,
                style = TextStyle(color = primaryTextColor, fontSize = 18.sp),
                maxLines = 1,
                autoSize = TextAutoSize.StepBased(minFontSize = 14.sp, maxFontSize = 18.sp, stepSize = 1.sp),
            )
            Text(
                text = data.periodDescription,
                color = secondaryTextColor,
                fontSize = 12.sp,
                maxLines = 1,
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The "tnum" font feature asks for tabular figures, so digits keep equal widths
                // and the text does not shift sideways as the seconds change.
                BasicText(
                    text = data.spentDisplay(currentTimeMillis),
                    style = TextStyle(color = secondaryTextColor, fontSize = 12.sp, fontFeatureSettings = "tnum"),
                )
                BasicText(
                    text = data.remainingDisplay(currentTimeMillis),
                    style = TextStyle(color = primaryTextColor, fontSize = 18.sp, fontFeatureSettings = "tnum"),
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The bar can only draw 0 to 1, so overflow is clamped here. The over-target case is
            // still shown through progressColor, which uses the unclamped value.
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = progressColor,
                trackColor = secondaryTextColor.copy(alpha = 0.3f),
                strokeCap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Static preview of a single timer goal row in the light theme, with fixed values and no ticking.
 */
@Preview(name = "Goal List Item - Over Target", showBackground = true, widthDp = 360)
@Composable
private fun GoalListItemPreviewOver() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        GoalListItem(
            data = GoalListItemData(
                1L,
                "Sleep",
                "7h 38m a day",
                23878L,
                27480L,
                3602L,
                GoalTargetType.REACH_DURATION,
            ),
            onClick = {},
        )
    }
}

/**
 * Preview with isRunning set and a start eight seconds in the past, so the once-a-second loop in
 * GoalListItem runs in interactive preview.
 */
@Preview(name = "Goal List Item - Under Target", showBackground = true, widthDp = 360)
@Composable
private fun GoalListItemPreviewUnder() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        GoalListItem(
            data = GoalListItemData(
                2L,
                "Daily development",
                "8h 0m a day",
                20520L,
                28800L,
                8280L,
                GoalTargetType.REACH_DURATION,
                isRunning = true,
                startTimeMillis = System.currentTimeMillis() - 8000,
            ),
            onClick = {},
        )
    }
}

/**
 * Shows either an empty placeholder or a LazyColumn of reorderable goal rows followed by an
 * optional archived row. The row style follows the theme: a bordered full-width column under the
 * classic theme, and a card under any other theme.
 */
@Composable
private fun GoalsList(
    list: List<GoalListItemData>,
    archivedCount: Int,
    onGoalClick: (Long) -> Unit,
    onArchivedClick: () -> Unit,
    onEmptyClick: () -> Unit,
    onGoalReorder: (from: Int, to: Int) -> Unit,
    onGoalTap: () -> Unit,
    emptyTitle: String,
    emptyMessage: String,
    modifier: Modifier = Modifier,
) {
    val primaryTextColor = MaterialTheme.colorScheme.onBackground
    val secondaryTextColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
    val rowBackground = MaterialTheme.colorScheme.surface
    val cardStyle = getCardStyle()
    val isClassic = LocalAppThemeType.current == AppThemeType.CLASSIC
    // This local copy is reset whenever the caller passes a different list, which discards any
    // local order. Between those resets, drags update it immediately without waiting for the
    // caller to send a new list.
    var orderedGoals by remember(list) { mutableStateOf(list) }
    val listState = rememberLazyListState()
    // Called by the reorder library while a row is dragged over another position. Both indices are
    // clamped to the goal range, so the edit below always addresses an existing goal.
    val reorderableState = rememberReorderableLazyListState(lazyListState = listState) { from, to ->
        val fromIndex = from.index.coerceIn(0, orderedGoals.lastIndex)
        val toIndex = to.index.coerceIn(0, orderedGoals.lastIndex)
        // Dropping a row back on its own position changes nothing and does not notify the caller.
        if (fromIndex == toIndex || orderedGoals.isEmpty()) return@rememberReorderableLazyListState
        // The move is a remove followed by an insert. For example, with [A, B, C], moving from 0
        // to 2 removes A to give [B, C], then inserts it at 2 to give [B, C, A]. The caller
        // receives the same clamped pair, so it can apply the same two steps to stay in sync.
        val newList = orderedGoals.toMutableList()
        val item = newList.removeAt(fromIndex)
        newList.add(toIndex, item)
        orderedGoals = newList
        onGoalReorder(fromIndex, toIndex)
    }

    // The placeholder appears only when both counts are zero. With no active goals but some
    // archived ones, the list branch runs and shows just the archived row. Tapping anywhere on the
    // placeholder box calls onEmptyClick.
    if (list.isEmpty() && archivedCount == 0) {
        Box(
            modifier = modifier.clickable(onClick = onEmptyClick),
            contentAlignment = Alignment.Center,
        ) {
            Column(
                modifier = Modifier.padding(40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("\uD83C\uDFAF", modifier = Modifier.padding(bottom = 16.dp), fontSize = 48.sp)
                Text(
                    text = emptyTitle,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = primaryTextColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = emptyMessage,
                    modifier = Modifier.fillMaxWidth(),
                    color = secondaryTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    } else {
        // Under the classic theme, rows run edge to edge with no content padding and are separated
        // by bottom borders. Other themes add 16dp side padding and 8dp vertical padding around
        // the cards.
        LazyColumn(
            state = listState,
            modifier = modifier,
            contentPadding = if (isClassic) PaddingValues(0.dp) else PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
        ) {
            if (orderedGoals.isNotEmpty()) {
                // Keying rows by goalId lets the LazyColumn and ReorderableItem follow each goal
                // as it moves. The ReorderableItem key must equal this item key. LazyColumn
                // rejects duplicate keys, so goalIds must be unique within the list.
                itemsIndexed(
                    items = orderedGoals,
                    key = { _, goal -> goal.goalId },
                ) { _, goal ->
                    ReorderableItem(
                        state = reorderableState,
                        key = goal.goalId,
                    ) {
                        if (isClassic) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(rowBackground)
                                    .bottomBorder(cardStyle),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                // longPressDraggableHandle makes the whole row the drag handle,
                                // started by a long press, while short taps still reach the
                                // clickable. A tap that arrives while any item is dragging calls
                                // onGoalTap instead of opening the goal.
                                GoalListItem(
                                    data = goal,
                                    onClick = {
                                        if (reorderableState.isAnyItemDragging) onGoalTap()
                                        else onGoalClick(goal.goalId)
                                    },
                                    modifier = Modifier.longPressDraggableHandle(),
                                )
                            }
                        } else {
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                shape = cardStyle.shape,
                                colors = CardDefaults.cardColors(containerColor = rowBackground),
                                elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                            ) {
                                GoalListItem(
                                    data = goal,
                                    onClick = {
                                        if (reorderableState.isAnyItemDragging) onGoalTap()
                                        else onGoalClick(goal.goalId)
                                    },
                                    modifier = Modifier.longPressDraggableHandle(),
                                )
                            }
                        }
                    }
                }
            }
            // The archived row is added as one plain item after a 12dp spacer. It is not wrapped
            // in ReorderableItem, unlike the goal rows.
            if (archivedCount > 0) {
                item {
                    Spacer(modifier = Modifier.height(12.dp))
                    if (isClassic) {
                        val rowModifier = Modifier
                            .fillMaxWidth()
                            .background(rowBackground)
                            .bottomBorder(cardStyle)
                        Column(
                            modifier = rowModifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            ArchivedRow(
                                archivedCount = archivedCount,
                                onClick = onArchivedClick,
                            )
                        }
                    } else {
                        Card(
                            modifier = Modifier.fillMaxWidth(),
                            shape = cardStyle.shape,
                            colors = CardDefaults.cardColors(containerColor = rowBackground),
                            elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation),
                        ) {
                            ArchivedRow(
                                archivedCount = archivedCount,
                                onClick = onArchivedClick,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Entry composable for the screen. It fills the available space with the theme background,
 * optionally shows the mode control, then renders either the goal list or the statistics slot. The
 * default empty texts are hard-coded English rather than string resources.
 */
@Composable
fun GoalsListScreen(
    list: List<GoalListItemData>,
    archivedCount: Int,
    mode: GoalsViewMode,
    onModeChange: (GoalsViewMode) -> Unit,
    onGoalClick: (Long) -> Unit,
    onArchivedClick: () -> Unit,
    onEmptyClick: () -> Unit = {},
    onGoalReorder: (from: Int, to: Int) -> Unit = { _, _ -> },
    onGoalTap: () -> Unit = {},
    showPremiumOverlay: Boolean = false,
    onPremiumClick: () -> Unit = {},
    emptyTitle: String = "No goals",
    emptyMessage: String = "You have no goals. Create goals and reach them by pressing on \"+\"",
    showViewModeControl: Boolean = true,
    modifier: Modifier = Modifier,
    statisticsContent: @Composable () -> Unit = {},
) {
    val background = MaterialTheme.colorScheme.background
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showViewModeControl) {
            ViewModeSegmentedControl(
                mode = mode,
                onModeChange = onModeChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        // Each GoalsViewMode value maps to exactly one branch. The list branch passes the goal
        // callbacks through unchanged to GoalsList.
        when (mode) {
            GoalsViewMode.LIST -> GoalsList(
                list = list,
                archivedCount = archivedCount,
                onGoalClick = onGoalClick,
                onArchivedClick = onArchivedClick,
                onEmptyClick = onEmptyClick,
                onGoalReorder = onGoalReorder,
                onGoalTap = onGoalTap,
                emptyTitle = emptyTitle,
                emptyMessage = emptyMessage,
                modifier = Modifier.fillMaxSize(),
            )
            // The statistics branch gives statisticsContent the full remaining area, anchored at
            // the top start.
            GoalsViewMode.STATISTICS -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The overlay is emitted after the content in the same Box, so it is drawn on
                    // top of it and covers the whole area.
                    statisticsContent()
                    if (showPremiumOverlay) {
                        PremiumOverlay(
                            onClick = onPremiumClick,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview keeps its own mode state, so tapping the segmented control in interactive preview
 * switches between list and statistics. archivedCount 13 makes the archived row appear under the
 * goals, and goal 3 is running, so its row ticks.
 */
@Composable
private fun GoalsListScreenPreviewContent() {
    var mode by remember { mutableStateOf(GoalsViewMode.LIST) }
    val goals = listOf(
        GoalListItemData(1L, "Sleep", "7h 38m a day", 23878L, 27480L, 3602L, GoalTargetType.REACH_DURATION),
        GoalListItemData(2L, "Eat", "3h 0m a day", 0L, 10800L, 10800L, GoalTargetType.REACH_DURATION),
        GoalListItemData(3L, "Daily development", "8h 0m a day", 20520L, 28800L, 8280L, GoalTargetType.REACH_DURATION, isRunning = true, startTimeMillis = System.currentTimeMillis() - 5000),
        GoalListItemData(4L, "Tag", "1h 0m a day", 20520L, 3600L, -16920L, GoalTargetType.REACH_DURATION),
        GoalListItemData(5L, "Weekly sport2", "2h 55m a week", 0L, 10500L, 10500L, GoalTargetType.REACH_DURATION),
        GoalListItemData(6L, "Daily walk", "4h 16m a week", 28705L, 15360L, -13345L, GoalTargetType.REACH_DURATION),
        GoalListItemData(7L, "Eat", "1 times a day", 0L, 1L, 1L, GoalTargetType.REACH_DURATION, true, 0L, 1),
        GoalListItemData(8L, "Jjj", "1h 0m a day", 23878L, 3600L, -20278L, GoalTargetType.REACH_DURATION),
    )
    GoalsListScreen(
        list = goals,
        archivedCount = 13,
        mode = mode,
        onModeChange = { mode = it },
        onGoalClick = {},
        onArchivedClick = {},
        statisticsContent = { Box(modifier = Modifier.fillMaxSize()) },
    )
}

@Preview(name = "Goals List - Light", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun GoalsListScreenPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) { GoalsListScreenPreviewContent() }
}

@Preview(
    name = "Goals List - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 360,
    heightDp = 640,
)
@Composable
private fun GoalsListScreenPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) { GoalsListScreenPreviewContent() }
}

@Preview(
    name = "Goals List - Black",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 360,
    heightDp = 640,
)
@Composable
private fun GoalsListScreenPreviewBlack() {
    TimeTrackTheme(AppThemeType.BLACK) { GoalsListScreenPreviewContent() }
}

@Preview(name = "Goals List - Classic", showBackground = true, widthDp = 360, heightDp = 640)
@Composable
private fun GoalsListScreenPreviewClassic() {
    TimeTrackTheme(AppThemeType.CLASSIC) { GoalsListScreenPreviewContent() }
}

/**
 * A translucent black layer with a centered message and a button drawn in the theme's primary
 * color. Tapping the button calls onClick.
 */
@Composable
fun PremiumOverlay(onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(Color(0x99000000)),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.premium_feature),
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                ),
            ) {
            }
        }
    }
}

/**
 * The same two segments as ViewModeSegmentedControl, but with toolbar colors, 4dp vertical
 * padding, and centering across the full width. The selected segment is mode.ordinal, and a tap
 * maps back through GoalsViewMode.entries[index]. Segment i must therefore stand for the i-th
 * declared enum entry, and a reordered enum would swap the meanings.
 */
@Composable
fun ToolbarViewModeSelector(
    mode: GoalsViewMode,
    onModeChange: (GoalsViewMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = listOf(
        IconSegment(R.drawable.ic_view_list, "List"),
        IconSegment(R.drawable.ic_bar_chart, "Statistics"),
    )
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SegmentedControl(
            icons = items,
            selectedIndex = mode.ordinal,
            onSegmentSelected = { index -> onModeChange(GoalsViewMode.entries[index]) },
            colors = getSegmentedControlColors(withToolbar = true),
            verticalPadding = 4.dp,
        )
    }
}

/**
 * The in-content mode switch used by GoalsListScreen. It uses the same ordinal-based mapping as
 * ToolbarViewModeSelector with the non-toolbar colors. Its size comes from the caller's modifier
 * rather than filling the width by itself.
 */
@Composable
fun ViewModeSegmentedControl(
    mode: GoalsViewMode,
    onModeChange: (GoalsViewMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    val items = listOf(
        IconSegment(R.drawable.ic_view_list, "List"),
        IconSegment(R.drawable.ic_bar_chart, "Statistics"),
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SegmentedControl(
            icons = items,
            selectedIndex = mode.ordinal,
            onSegmentSelected = { index -> onModeChange(GoalsViewMode.entries[index]) },
            colors = getSegmentedControlColors(withToolbar = false),
        )
    }
}

/**
 * Preview of the mode switch with LIST selected, in the light theme.
 */
@Preview(name = "Segmented Control", showBackground = true, widthDp = 360)
@Composable
private fun ViewModeSegmentedControlPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) { ViewModeSegmentedControl(mode = GoalsViewMode.LIST, onModeChange = {}) }
}
