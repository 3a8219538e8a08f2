/*
 * Draws a scrollable time grid in which each day has a header and a row per hour, and each row has
 * four quarter-hour cells filled with proportional colour slices. A tap on a cell reports its
 * 15-minute range to onQuarterClick. When dragEnabled is set, a long-press drag selects a run of
 * cells within one day and sends the range to onSelectionCommit when the drag ends. Every cell
 * writes its root position and size into a shared blockPositions map under a "day_hour_quarter"
 * key. The drag handlers read that map to turn the pointer into root coordinates and to find the
 * cell under it. A drag works only after the cells have been laid out and registered.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Emits the day header and then one HourRowComposable per entry of day.hourRows. It passes the
 * selection, the shared position map and all the callbacks straight through. The header's top
 * padding is 12dp for every day but the first, which gets 4dp, so the first header sits close to
 * the top of the list.
 */
@Composable
private fun DaySection(
    day: TimeBlockDay,
    dayIndex: Int,
    rowHeight: Dp,
    labelWidth: Dp,
    dimColor: Color,
    borderColor: Color, // Block border color
    selectionColor: Color,
    selection: BlockSelection?,
    dragEnabled: Boolean,
    blockPositions: MutableMap<String, Pair<Offset, IntSize>>,
    onBlockChange: ((dayIndex: Int, startMinute: Int, endMinute: Int, colors: Long) -> Unit)?,
    onQuarterClick: ((dayIndex: Int, startMinute: Int, endMinute: Int) -> Unit)?,
    onDragStart: (dayIndex: Int, hour: Int, quarter: Int) -> Unit,
    onDrag: (Offset) -> Unit,
    onDragEnd: () -> Unit,
    onDragCancel: () -> Unit
) {
    // Day header
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 0.dp, top = if (dayIndex > 0) 12.dp else 4.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = day.label,
            color = dimColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // The second header text is skipped when timeLabel is empty, so a day with no time shows
        // only its label on the left.
        if (day.timeLabel.isNotEmpty()) {
            Text(
                text = day.timeLabel,
                color = dimColor.copy(alpha = 0.6f),
                fontSize = 14.sp,
                modifier = Modifier.padding(end = 12.dp)
            )
        }
    }

    // Hour rows
    Column(modifier = Modifier.fillMaxWidth()) {
        // The row count comes from the data, so a day with fewer hour rows simply renders a
        // shorter section.
        day.hourRows.forEach { hourRow ->
            HourRowComposable(
                hourRow = hourRow,
                dayIndex = dayIndex,
                rowHeight = rowHeight,
                labelWidth = labelWidth,
                dimColor = dimColor,
                borderColor = borderColor,
                selectionColor = selectionColor,
                selection = selection,
                dragEnabled = dragEnabled,
                blockPositions = blockPositions,
                onBlockChange = onBlockChange,
                onQuarterClick = onQuarterClick,
                onDragStart = onDragStart,
                onDrag = onDrag,
                onDragEnd = onDragEnd,
                onDragCancel = onDragCancel
            )
        }
    }
}

/**
 * Lays out one hour as a fixed-width hour label followed by four equal-weight quarter cells. Each
 * cell draws its slices, an optional selection overlay, and the tap and drag handlers.
 */
@Composable
private fun HourRowComposable(
    hourRow: HourRow,
    dayIndex: Int,
    rowHeight: Dp,
    labelWidth: Dp,
    dimColor: Color,
    borderColor: Color, // Block border color
    selectionColor: Color,
    selection: BlockSelection?,
    dragEnabled: Boolean,
    blockPositions: MutableMap<String, Pair<Offset, IntSize>>,
    onBlockChange: ((dayIndex: Int, startMinute: Int, endMinute: Int, colors: Long) -> Unit)?,
    onQuarterClick: ((dayIndex: Int, startMinute: Int, endMinute: Int) -> Unit)?,
    onDragStart: (dayIndex: Int, hour: Int, quarter: Int) -> Unit,
    onDrag: (Offset) -> Unit,
    onDragEnd: () -> Unit,
    onDragCancel: () -> Unit
) {
    // The row height is fixed at rowHeight, so slices and stacked colours inside each cell divide
    // that height and never grow it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Hour label
        Box(
            modifier = Modifier
                .width(labelWidth)
                .height(rowHeight),
            contentAlignment = Alignment.CenterStart
        ) {
            // The label text comes from formatHourLabel, so hour 13 shows as "1 PM".
            Text(
                text = formatHourLabel(hourRow.hour),
                color = dimColor.copy(alpha = 0.5f),
                fontSize = 11.sp,
                modifier = Modifier.padding(start = 8.dp)
            )
        }

        // Quarter blocks in a row
        Row(
            modifier = Modifier
                .weight(1f)
                .height(rowHeight)
                .padding(end = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Four cells are always drawn, even when quarterBlocks is shorter. A missing quarter
            // comes back as null from getOrNull and leaves an empty, bordered cell.
            for (quarter in 0..3) {
                val block = hourRow.quarterBlocks.getOrNull(quarter)
                // The comparison with true is needed because selection is nullable. With no active
                // selection, no cell is marked.
                val isSelected = selection?.contains(dayIndex, hourRow.hour, quarter) == true
                // The key has the form day_hour_quarter, so day 1, hour 17, quarter 2 gives
                // "1_17_2". findBlockAt and the cleanup effect split it on underscores, which is
                // why the key must keep exactly three integer parts.
                val blockKey = "${dayIndex}_${hourRow.hour}_$quarter"

                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(rowHeight)
                        .border(0.5.dp, borderColor) // Border color passed as param
                        .then(
                            if (onQuarterClick != null) {
                                // A tap is reported only when onQuarterClick was given. Otherwise
                                // the cell gets no click modifier at all.
                                Modifier.clickable {
                                    // Minutes are counted from the start of the day. For example,
                                    // hour 17 and quarter 2 give 17*60+30 = 1050, and the end is
                                    // 1065.
                                    val startMin = hourRow.hour * 60 + quarter * 15
                                    val endMin = startMin + 15
                                    onQuarterClick(dayIndex, startMin, endMin)
                                }
                            } else Modifier
                        )
                        // Track block position
                        .onGloballyPositioned { coordinates ->
                            blockPositions[blockKey] = Pair(
                                coordinates.positionInRoot(),
                                coordinates.size
                            )
                        }
                        .then(
                            if (dragEnabled) {
                                // The modifier is keyed on Unit, so the gesture coroutine keeps
                                // running across recompositions of this cell instead of
                                // restarting.
                                Modifier.pointerInput(Unit) {
                                    // The drag begins only after a long press, so a short tap
                                    // still reaches clickable. Before the press completes, the
                                    // list can still scroll.
                                    detectDragGesturesAfterLongPress(
                                        onDragStart = { onDragStart(dayIndex, hourRow.hour, quarter) },
                                        onDragEnd = onDragEnd,
                                        onDragCancel = onDragCancel,
                                        onDrag = { change, _ ->
                                            change.consume()
                                            // Get position of this block from the registry
                                            val blockPosition = blockPositions[blockKey]
                                            if (blockPosition != null) {
                                                // change.position is relative to the cell where the
                                                // press began, even after the finger leaves it.
                                                // Adding that cell's root position gives root
                                                // coordinates comparable to the map. For example, a
                                                // cell at (100, 400) with the pointer at (-30, 60)
                                                // gives (70, 460).
                                                val globalPos = Offset(
                                                    blockPosition.first.x + change.position.x,
                                                    blockPosition.first.y + change.position.y
                                                )
                                                // If this cell's position has not been recorded yet,
                                                // the movement is dropped and the selection stays as
                                                // it was.
                                                onDrag(globalPos)
                                            }
                                        }
                                    )
                                }
                            } else Modifier
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Colored proportional slices
                    if (block != null && block.slices.isNotEmpty()) {
                        // Slices are laid out left to right, each one widened in proportion to its
                        // fraction. A weight of zero or less is rejected by Compose, so fractions
                        // are raised to at least 0.01, and a zero-length slice still takes a
                        // sliver of width.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Each slice keeps its own box, so a slice whose colour list is empty
                            // still takes up its share of the width.
                            block.slices.forEach { slice ->
                                Box(
                                    modifier = Modifier
                                        .weight(slice.fraction.coerceAtLeast(0.01f))
                                        .fillMaxSize(),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    // A slice with no colours stays transparent. One colour fills
                                    // the slice. Two or more colours are stacked as equal-height
                                    // bands.
                                    when (slice.colors.size) {
                                        0 -> {} // No color
                                        1 -> {
                                            // Single color
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxSize()
                                                    .background(Color(slice.colors[0]))
                                            )
                                        }
                                        else -> {
                                            // Split vertically for multiple colors
                                            Column(
                                                modifier = Modifier.fillMaxSize(),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // Each colour gets weight 1, so three colours in a
                                                // 28dp row each take about a third of the height, in
                                                // list order from top to bottom.
                                                slice.colors.forEach { color ->
                                                    Box(
                                                        modifier = Modifier
                                                            .weight(1f)
                                                            .fillMaxWidth()
                                                            .background(Color(color))
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Selection overlay
                    if (isSelected) {
                        // The overlay is drawn after the slices, so it sits on top of them. Its
                        // colour is translucent, which lets the slices show through.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(selectionColor)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public entry point for the grid. It owns the drag selection, the scroll lock during a drag, and
 * the position map that the cells fill.
 */
@Composable
fun TimeBlockGrid(
    days: List<TimeBlockDay>,
    rowHeight: Dp = 28.dp,
    onBlockChange: ((dayIndex: Int, startMinute: Int, endMinute: Int, colors: Long) -> Unit)? = null,
    onQuarterClick: ((dayIndex: Int, startMinute: Int, endMinute: Int) -> Unit)? = null,
    onSelectionCommit: ((dayIndex: Int, startMinute: Int, endMinute: Int) -> Unit)? = null,
    dragEnabled: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Colors derived from the theme
    val backgroundColor = MaterialTheme.colorScheme.background
    // onBackground is used at full strength for text. A copy at 0.15 alpha serves as the cell
    // border.
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground

    // Derived colors for borders and selection
    val dimColor = onBackgroundColor.copy(alpha = 0.15f)
    // Selected cells are covered by the primary colour at 40% alpha.
    val selectionColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.4f)

    val labelWidth = 56.dp
    // The list state is remembered, so the scroll position survives recomposition.
    val lazyListState = rememberLazyListState()
    // isDragging turns off list scrolling while a selection drag is active, so that moving the
    // finger extends the selection instead of scrolling the list.
    var selection by remember { mutableStateOf<BlockSelection?>(null) }
    var isDragging by remember { mutableStateOf(false) }

    // Track block positions for drag gesture handling
    val blockPositions = remember { mutableMapOf<String, Pair<Offset, IntSize>>() }

    // Clear positions of days that the data no longer has
    LaunchedEffect(days) {
        // Cells that stay are not re-reported by onGloballyPositioned unless they move, so only
        // the keys of days past the new list's end are removed. That stops drags from matching
        // cells of the previous data.
        blockPositions.keys.removeAll { it.substringBefore('_').toInt() >= days.size }
    }

    // Helper function to find block given a global position
    fun findBlockAt(globalPos: Offset): Triple<Int, Int, Int>? {
        // Scans every recorded cell and returns the first one whose rectangle contains the point.
        // The edges are inclusive, so a point on a border shared by two cells matches whichever
        // entry the map yields first.
        blockPositions.forEach { (key, posAndSize) ->
            val (pos, size) = posAndSize
            if (globalPos.x >= pos.x && globalPos.x <= pos.x + size.width &&
                globalPos.y >= pos.y && globalPos.y <= pos.y + size.height
            ) {
                val parts = key.split("_")
                // Keys are only used when they split into exactly three parts.
                if (parts.size == 3) {
                    return Triple(parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
                }
            }
        }
        // Null means the point is over no recorded cell, for example over an hour label or a day
        // header. The drag handler then leaves the selection unchanged.
        return null
    }

    // Each day is one lazy item. isDragging is read here, so starting a drag recomposes the list
    // with user scrolling switched off.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        state = lazyListState,
        userScrollEnabled = !isDragging
    ) {
        items(days.size) { dayIndex ->
            val day = days[dayIndex]

            // DaySection's dimColor parameter receives the full onBackground colour for text,
            // while the 0.15-alpha value goes in as borderColor.
            DaySection(
                day = day,
                dayIndex = dayIndex,
                rowHeight = rowHeight,
                labelWidth = labelWidth,
                dimColor = onBackgroundColor,
                borderColor = dimColor,
                selectionColor = selectionColor,
                selection = selection,
                dragEnabled = dragEnabled,
                blockPositions = blockPositions,
                onBlockChange = onBlockChange,
                onQuarterClick = onQuarterClick,
                onDragStart = { di, hour, q ->
                    isDragging = true
                    selection = BlockSelection(di, hour, q, hour, q)
                },
                onDrag = { pos ->
                    val target = findBlockAt(pos)
                    selection?.let { sel ->
                        if (target != null && target.first == sel.dayIndex) {
                            // Only the end moves. The start stays at the cell where the long press
                            // began, and targets on another day are ignored, so a selection never
                            // crosses days.
                            selection = sel.copy(endHour = target.second, endQuarter = target.third)
                        }
                    }
                },
                onDragEnd = {
                    selection?.let { sel ->
                        onSelectionCommit?.invoke(
                            sel.dayIndex,
                            sel.timeRange.first,
                            sel.timeRange.second
                        )
                    }
                    selection = null
                    isDragging = false
                },
                onDragCancel = {
                    selection = null
                    isDragging = false
                }
            )
        }
    }
}

// ============================================================================
// PREVIEWS - Theme Variants
// ============================================================================

@Preview(
    name = "Time Block Grid - Light",
    showBackground = true,
    widthDp = 360,
    heightDp = 700
)
@Composable
private fun TimeBlockGridPreviewLight() {
    // The three previews share one sample content and differ only in the theme type and uiMode.
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        TimeBlockGridPreviewContent()
    }
}

@Preview(
    name = "Time Block Grid - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 360,
    heightDp = 700
)
@Composable
private fun TimeBlockGridPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        TimeBlockGridPreviewContent()
    }
}

@Preview(
    name = "Time Block Grid - Black",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    widthDp = 360,
    heightDp = 700
)
@Composable
private fun TimeBlockGridPreviewBlack() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        TimeBlockGridPreviewContent()
    }
}

@Composable
private fun TimeBlockGridPreviewContent() {
    // Sample colors to demonstrate the grid
    val themeColors = listOf(
        0xFF007AFF.toInt(),  // Blue
        0xFFFF9500.toInt(),  // Orange
        0xFF34C759.toInt(),  // Green
        0xFFFF3B30.toInt()   // Red
    )

    // Two sample days are built. The second has an empty timeLabel, so its header shows the label
    // alone.
    val sampleDays = listOf(
        TimeBlockDay(
            "Today",
            "17:03",
            createDetailedHourRows(
                themeColors[0],
                themeColors[1],
                themeColors[2],
                themeColors[3]
            )
        ),
        TimeBlockDay(
            "Yesterday",
            "",
            createSimpleHourRows(
                themeColors[0],
                themeColors[1]
            )
        )
    )

    // Only days is passed here, so in the preview dragging and tapping are off and no callbacks
    // are set.
    TimeBlockGrid(
        days = sampleDays
    )
}


// Detailed example with complex slicing
private fun createDetailedHourRows(
    cyan: Int, yellow: Int, red: Int, orange: Int
): List<HourRow> {
    // Builds 24 rows, hours 0 to 23. Hour 17 holds split and partly filled quarters, and hours 18
    // to 23 have all four quarters null, so they render as empty cells.
    val hours = (0..23).map { hour ->
        val quarters = when (hour) {
            in 0..6 -> listOf(
                singleBlock(cyan),
                singleBlock(cyan),
                singleBlock(cyan),
                singleBlock(cyan)
            ) // Dark night
            // The third parameter is named red and the fourth orange, so hour 12 gets the colour
            // passed third and the split quarters at hour 17 use the fourth.
            7 -> listOf(
                singleBlock(cyan),
                singleBlock(cyan),
                singleBlock(yellow),
                singleBlock(yellow)
            ) // Transition
            in 8..11 -> listOf(
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow)
            ) // Day
            12 -> listOf(
                singleBlock(red),
                singleBlock(red),
                singleBlock(red),
                singleBlock(red)
            ) // Red period
            in 13..16 -> listOf(
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow)
            ) // Day
            // The first quarter is two-thirds single-colour and one-third two-colour stacked. The
            // second quarter mirrors it, the third is full, and the fourth is null.
            17 -> listOf(
                complexBlock(listOf(yellow) to 0.67f, listOf(yellow, orange) to 0.33f),
                complexBlock(listOf(yellow, orange) to 0.33f, listOf(orange) to 0.67f),
                singleBlock(yellow),
                null
            ) // Today's current slot
            else -> listOf(null, null, null, null) // Future
        }
        HourRow(hour, quarters)
    }
    return hours
}

// Simple example: two colors only
private fun createSimpleHourRows(
    cyan: Int, yellow: Int
): List<HourRow> {
    // Hours 0–7 use the first colour and 9–17 the second. Hour 8 and hours 18–23 are left empty.
    val hours = (0..23).map { hour ->
        val quarters = when (hour) {
            in 0..7 -> listOf(
                singleBlock(cyan),
                singleBlock(cyan),
                singleBlock(cyan),
                singleBlock(cyan)
            )

            in 9..17 -> listOf(
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow),
                singleBlock(yellow)
            )

            else -> listOf(null, null, null, null)
        }
        HourRow(hour, quarters)
    }
    return hours
}

// ============================================================================
// HELPERS
// ============================================================================

// Helper: single color block
private fun singleBlock(color: Int): QuarterBlock {
    // One slice with fraction 1 fills the whole width of the cell.
    return QuarterBlock(listOf(TimeSlice(listOf(color), 1f)))
}

// Helper: sequential slices (no overlap)
private fun sequentialBlock(
    vararg slices: Pair<Int, Float>
): QuarterBlock {
    // Each pair becomes a single-colour slice, and the cell widths follow the given fractions in
    // the order passed.
    return QuarterBlock(
        slices.map { (color, fraction) ->
            TimeSlice(listOf(color), fraction)
        }
    )
}

// Helper: overlapped slice (split vertically)
private fun overlappedBlock(colors: List<Int>): QuarterBlock {
    // All colours share one full-width slice, so they are drawn as stacked bands.
    return QuarterBlock(listOf(TimeSlice(colors, 1f)))
}

// Helper: complex custom slices
private fun complexBlock(vararg slices: Pair<List<Int>, Float>): QuarterBlock {
    // Each pair supplies its colour list and fraction directly, which allows a mix of single and
    // stacked slices in one quarter.
    return QuarterBlock(slices.map { (c, f) -> TimeSlice(c, f) })
}

/**
 * Converts a 24-hour value to a 12-hour label. For example, 0 gives "12 AM", 9 gives "9 AM", 12
 * gives "12 PM" and 17 gives "5 PM".
 */
private fun formatHourLabel(hour: Int): String {
    return when {
        hour == 0 -> "12 AM"
        hour < 12 -> "$hour AM"
        hour == 12 -> "12 PM"
        else -> "${hour - 12} PM"
    }
}
