/*
 * Renders the day-grouped activity history as one scrolling list. HistoryList first turns the
 * sectioned HistoryListData into a flat list through the flatten extension at the bottom of the
 * file. It then draws each flat entry by kind: a DateSectionHeader for each day, a card row for
 * each activity, and an indented row with a drawn connector and the parent's icon for each
 * occurrence nested under an activity. An optional HistorySearchHeader sits above the list and
 * keeps its own editable copy of the query, reporting edits, submits and clears back through
 * callbacks, so the caller owns the real search state. The preview functions send fixed sample
 * sections through the same path in each app theme.
 */
package io.timetrack.timetrackapp.ui.history

import android.content.res.Configuration
import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.HistoryItem
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Every item action reports the activity's id. When the long-press or delete handler is null, null
 * is passed on to ActivityHistoryItem instead of a lambda. expandNested only decides the activity
 * card's bottom corners and dividers here; flatten emits nested occurrence rows either way.
 */
@Composable
fun HistoryList(
    data: HistoryListData,
    onItemClick: (Long) -> Unit = {},
    onItemLongClick: ((Long) -> Unit)? = null,
    onItemDelete: ((Long) -> Unit)? = null,
    showSearchHeader: Boolean = false,
    loadIcon: ((Long) -> Bitmap?)? = null,
    expandNested: Boolean = true,
    onSearchQueryChange: (String) -> Unit = {},
    onSearch: (String) -> Unit = {},
    onClearSearch: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Flattening is remembered against data, so it reruns only when a data value that is not equal
    // to the previous one arrives, not on every recomposition.
    val flatItems = remember(data) { data.flatten() }
    // Theme colors are read here in composable scope. textColor in particular is needed inside the
    // Canvas draw block below, which is not composable and cannot read MaterialTheme itself.
    val listBg = MaterialTheme.colorScheme.background
    val cardBg = MaterialTheme.colorScheme.surface
    val textColor = MaterialTheme.colorScheme.onBackground

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(listBg)
    ) {
        // The search header is a separate lazy item with the fixed key "search_header". Entry keys
        // from flatten must not collide with that string, because LazyColumn rejects duplicate
        // keys.
        if (showSearchHeader) {
            item(key = "search_header") {
                HistorySearchHeader(
                    query = data.searchQuery,
                    hasResult = data.searchResultInfo != null,
                    onQueryChange = onSearchQueryChange,
                    onSearch = onSearch,
                    onClear = onClearSearch
                )
            }
        }

        // Each flat entry supplies its own key, so rows keep their identity across data changes;
        // keys must be unique across the whole list.
        items(
            count = flatItems.size,
            key = { flatItems[it].key }
        ) { index ->
            val entry = flatItems[index]
            // Each entry kind gets its own layout. Headers stand alone, while activity rows and
            // nested rows share the card background, so a section reads as one block.
            when (entry) {
                is HistoryListItem.Header -> DateSectionHeader(
                    date = entry.date,
                    totalDuration = entry.totalDuration
                )

                is HistoryListItem.Activity -> {
                    // Corners are rounded only at a section's outer edges. The first activity gets
                    // 12dp top corners, and the last one gets 12dp bottom corners only when
                    // expandNested is false. With the default true, its bottom stays square,
                    // leaving the nested rows drawn under it flush with the card. Example: a
                    // one-activity section with expandNested false gets all four corners rounded.
                    val shape = RoundedCornerShape(
                        topStart = if (entry.isFirstInSection) 12.dp else 0.dp,
                        topEnd = if (entry.isFirstInSection) 12.dp else 0.dp,
                        bottomStart = if (entry.isLastInSection && !expandNested) 12.dp else 0.dp,
                        bottomEnd = if (entry.isLastInSection && !expandNested) 12.dp else 0.dp
                    )
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(shape)
                            .background(cardBg)
                    ) {
                        // The icon is looked up by the activity's own id each time this item
                        // composes. The result is not remembered here, so loadIcon runs again on
                        // each recomposition of the row.
                        ActivityHistoryItem(
                            item = entry.item,
                            onClick = { onItemClick(entry.item.id) },
                            onLongClick = if (onItemLongClick != null) {
                                { onItemLongClick(entry.item.id) }
                            } else null,
                            iconBitmap = loadIcon?.invoke(entry.item.id),
                            onDelete = if (onItemDelete != null) {
                                { onItemDelete(entry.item.id) }
                            } else null
                        )
                        // Dividers separate activities only when expandNested is false, and never
                        // after the section's last card. The 72dp start inset equals the width of
                        // the thumbnail column in the nested rows below.
                        if (!expandNested && !entry.isLastInSection) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 72.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.12f)
                            )
                        }
                    }
                }

                is HistoryListItem.NestedOccurrence -> {
                    // A nested row is a 72dp-wide connector-and-thumbnail column followed by the
                    // occurrence's own content, on the same card background as the activity above
                    // it.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(cardBg)
                    ) {
                        // Thumbnail area with connector
                        Box(
                            Modifier
                                .width(72.dp)
                                .height(24.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // The canvas fills the 72x24dp box and draws the connector that links
                            // this occurrence to its parent activity and to the rows around it.
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                val linePaint = Paint().apply {
                                    isAntiAlias = true
                                    style = PaintingStyle.Stroke
                                    strokeWidth = 1.5.dp.toPx()
                                    color = textColor.copy(alpha = 0.15f)
                                }
                                // The connector's x is the centre of the 44dp thumbnail: its 22dp
                                // radius plus its 8dp end padding, measured from the right edge.
                                // In the 72dp box that gives 72 - 22 - 8 = 42dp from the left, and
                                // y is half the 24dp height, 12dp.
                                val thumbRadius = 22.dp.toPx()
                                val thumbCenterX = size.width - thumbRadius - 8.dp.toPx()
                                val thumbCenterY = size.height / 2f

                                // Drawn for every nested row: a segment from the top edge down to
                                // the centre point, starting 1dp left of it, so the line coming
                                // from the row above reaches each occurrence.
                                drawContext.canvas.drawLine(
                                    androidx.compose.ui.geometry.Offset(thumbCenterX - 1.dp.toPx(), 0f),
                                    androidx.compose.ui.geometry.Offset(thumbCenterX, thumbCenterY),
                                    linePaint
                                )
                                // flatten never sets both flags on one entry, so three cases
                                // remain. With neither flag, as for an earlier occurrence of the
                                // same parent, a horizontal stub runs from the centre to the right
                                // edge toward the row's content.
                                if (!entry.isLastInSection && !entry.isLastBeforeNextActivity) {
                                    drawContext.canvas.drawLine(
                                        androidx.compose.ui.geometry.Offset(thumbCenterX, thumbCenterY),
                                        androidx.compose.ui.geometry.Offset(size.width, thumbCenterY),
                                        linePaint
                                    )
                                }
                                // For the section's final occurrence the line stops at the centre.
                                // A straight top-to-centre segment is drawn over the slanted one,
                                // and nothing is drawn below it.
                                if (entry.isLastInSection) {
                                    drawContext.canvas.drawLine(
                                        androidx.compose.ui.geometry.Offset(thumbCenterX, 0f),
                                        androidx.compose.ui.geometry.Offset(thumbCenterX, thumbCenterY),
                                        linePaint
                                    )
                                }
                                // When another activity follows in the section, the line continues
                                // from the centre to the bottom edge and on into the row below.
                                if (entry.isLastBeforeNextActivity) {
                                    drawContext.canvas.drawLine(
                                        androidx.compose.ui.geometry.Offset(thumbCenterX, thumbCenterY),
                                        androidx.compose.ui.geometry.Offset(thumbCenterX, size.height),
                                        linePaint
                                    )
                                }
                            }
                            // Thumbnail
                            val bmp = loadIcon?.invoke(entry.parentId)
                            // The nested row shows the parent activity's icon, looked up by
                            // parentId. With no bitmap, or no loadIcon, a "?" placeholder of the
                            // same size and shape takes its place.
                            if (bmp != null) {
                                Image(
                                    bitmap = bmp.asImageBitmap(),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(44.dp)
                                        .clip(RoundedCornerShape(12.dp)),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                // The placeholder repeats the image's end padding, 44dp size and
                                // 12dp clip, so it sits on the same spot the connector geometry
                                // above is computed for, whether or not a bitmap was found.
                                Box(
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(44.dp)
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(MaterialTheme.colorScheme.surfaceVariant),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(text = "?", style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                        // An empty duration string becomes null, so point-in-time occurrences,
                        // such as the preview items with duration "", reach OccurrenceItem with no
                        // duration. Start time and comment pass through unchanged.
                        OccurrenceItem(occurrence = OccurrenceEntry(entry.item.startTime, entry.item.duration.ifEmpty { null }, entry.item.comment))
                    }
                }
            }
        }
    }
}

/**
 * One thin band per day. SpaceBetween puts the date on the left and the day's total duration on
 * the right, both in 13sp text at 60% alpha of the background's content color.
 */
@Composable
fun DateSectionHeader(
    date: String,
    totalDuration: String,
    modifier: Modifier = Modifier
) {
    val color = MaterialTheme.colorScheme.onBackground
    // Only the CLASSIC theme gets a fixed light grey band. Every other theme uses a transparent
    // one, so the list background shows through.
    val bg = if (LocalAppThemeType.current == AppThemeType.CLASSIC)
        Color(0xFFEDEDED) else Color.Transparent
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bg)
            .padding(horizontal = 16.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = date,
            color = color.copy(alpha = 0.6f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
        Text(
            text = totalDuration,
            color = color.copy(alpha = 0.6f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

/**
 * A 40dp row that switches on hasResult between two modes: a results label with a clear button, or
 * a search icon with an inline text field.
 */
@Composable
fun HistorySearchHeader(
    query: String,
    hasResult: Boolean,
    onQueryChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    val focusManager = LocalFocusManager.current
    // The local copy is keyed on query, so whenever the caller passes a new query the field resets
    // to it. Between such changes, typing edits only this copy.
    var localQuery by remember(query) { mutableStateOf(query) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(start = 10.dp, end = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In result mode the label shows the caller's query, not the local copy. It is kept to one
        // line with an ellipsis and takes the width the button leaves.
        if (hasResult) {
            Text(
                text = stringResource(R.string.found_results, query),
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Clearing empties the local text before calling onClear, so the field starts empty
            // even if the caller's query value stays the same.
            TextButton(
                onClick = {
                    localQuery = ""
                    onClear()
                }
            ) {
                Text(text = "✕", fontSize = 16.sp, color = textColor.copy(alpha = 0.6f))
            }
        } else {
            Icon(
                painter = painterResource(R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier.size(18.dp),
                tint = textColor.copy(alpha = 0.5f)
            )
            Spacer(modifier = Modifier.width(6.dp))
            // Every keystroke updates the local copy and is forwarded through onQueryChange. A
            // search is submitted only from the keyboard's Done action.
            BasicTextField(
                value = localQuery,
                onValueChange = {
                    localQuery = it
                    onQueryChange(it)
                },
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        focusManager.clearFocus()
                        if (localQuery.isNotEmpty()) {
                            // Done always clears focus, but an empty query is not submitted:
                            // onSearch runs only when the local text has at least one character.
                            onSearch(localQuery)
                        }
                    }
                ),
                singleLine = true,
                maxLines = 1,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { innerTextField ->
                    if (localQuery.isEmpty()) {
                        // The hint appears only while the local text is empty. innerTextField is
                        // still placed after it, so the cursor and input stay available.
                        Text(
                            text = stringResource(R.string.search_activities),
                            color = textColor.copy(alpha = 0.3f),
                            fontSize = 14.sp,
                            maxLines = 1
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}

// --- Previews ---

@Composable
internal fun HistoryListPreviewContent(showSearchHeader: Boolean = false) {
    // Two sample days. The first mixes interval activities with top-level occurrences whose
    // duration is empty. In the second, two activities have nested occurrences, which exercises
    // the connector cases, including nested rows that come before another activity.
    val sections = listOf(
        HistoryDateSection(
            date = "декабря 13, суббота",
            totalDuration = "08:42",
            activities = listOf(
                HistoryItem(
                    id = 10, iconEmoji = "\uD83D\uDCA7", typeName = "Water",
                    startTime = "09:30", endTime = "09:30", duration = "",
                    isOccurrence = true, occurrenceCount = 1
                ),
                HistoryItem(
                    id = 1, iconEmoji = "\uD83C\uDF7D\uFE0F", typeName = "Eat",
                    startTime = "08:15", endTime = "08:45", duration = "00:30"
                ),
                HistoryItem(
                    id = 11, iconEmoji = "☕", typeName = "Coffee",
                    startTime = "08:00", endTime = "08:00", duration = "",
                    isOccurrence = true, occurrenceCount = 1
                ),
                HistoryItem(
                    id = 2, iconEmoji = "\uD83D\uDCD6", typeName = "Read",
                    startTime = "07:30", endTime = "07:45", duration = "01:00"
                ),
                HistoryItem(
                    id = 3, iconEmoji = "\uD83D\uDE34", typeName = "Sleep",
                    startTime = "23:29", endTime = "07:27", duration = "07:57",
                    comment = "My comment", tags = listOf("Apteka")
                )
            )
        ),
        HistoryDateSection(
            date = "декабря 12, пятница",
            totalDuration = "16:59",
            activities = listOf(
                HistoryItem(
                    id = 4, iconEmoji = "\uD83D\uDCBC", typeName = "Development",
                    startTime = "15:56", endTime = "19:28", duration = "03:31",
                    tags = listOf("Android", "Android Dev"),
                    nestedOccurrences = listOf(
                        HistoryItem(
                            id = 20, iconEmoji = "☕", typeName = "Coffee",
                            startTime = "17:15", endTime = "17:15", duration = "",
                            isOccurrence = true, occurrenceCount = 1
                        ),
                        HistoryItem(
                            id = 21, iconEmoji = "🍎", typeName = "Snack",
                            startTime = "18:30", endTime = "18:30", duration = "",
                            isOccurrence = true, occurrenceCount = 1,
                            comment = "my comment", tags = listOf("apple", "orange")
                        )
                    )
                ),
                HistoryItem(
                    id = 5, iconEmoji = "\uD83D\uDE8C", typeName = "Transport",
                    startTime = "15:46", endTime = "15:56", duration = "00:10",
                    tags = listOf("Android"),
                    nestedOccurrences = listOf(
                        HistoryItem(
                            id = 22, iconEmoji = "\uD83C\uDFA7", typeName = "Podcast",
                            startTime = "15:50", endTime = "15:50", duration = "",
                            isOccurrence = true, occurrenceCount = 1,
                            tags = listOf("Learning")
                        )
                    )
                ),
                HistoryItem(
                    id = 13, iconEmoji = "\uD83D\uDC8A", typeName = "Medication",
                    startTime = "15:30", endTime = "15:30", duration = "",
                    isOccurrence = true, occurrenceCount = 1
                ),
                HistoryItem(id = 6, iconEmoji = "\uD83D\uDE8C", typeName = "Transport", startTime = "15:18", endTime = "15:27", duration = "00:09", tags = listOf("Android")),
                HistoryItem(id = 7, iconEmoji = "\uD83D\uDCBC", typeName = "Development", startTime = "10:49", endTime = "15:18", duration = "04:29", tags = listOf("Android", "Android Dev")),
                HistoryItem(id = 8, iconEmoji = "\uD83D\uDE8C", typeName = "Transport", startTime = "10:32", endTime = "10:49", duration = "00:16", tags = listOf("Android"))
            )
        )
    )

    // The samples go through HistoryList with default callbacks and no loadIcon, so every nested
    // row shows the "?" placeholder.
    HistoryList(data = HistoryListData(sections = sections), showSearchHeader = showSearchHeader)
}

/**
 * The four list previews differ only in the AppThemeType passed to TimeTrackTheme; only the
 * Classic one shows the grey date bands.
 */
@Preview(name = "History - Light", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun HistoryListPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) { HistoryListPreviewContent(showSearchHeader = false) }
}

@Preview(name = "History - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360, heightDp = 700)
@Composable
private fun HistoryListPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) { HistoryListPreviewContent(showSearchHeader = false) }
}

@Preview(name = "History - Black", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360, heightDp = 700)
@Composable
private fun HistoryListPreviewBlack() {
    TimeTrackTheme(AppThemeType.BLACK) { HistoryListPreviewContent(showSearchHeader = false) }
}

@Preview(name = "History - Classic", showBackground = true, widthDp = 360, heightDp = 700)
@Composable
private fun HistoryListPreviewClassic() {
    TimeTrackTheme(AppThemeType.CLASSIC) { HistoryListPreviewContent(showSearchHeader = false) }
}

/**
 * Puts an interval item with tags next to an occurrence item with an empty duration and a count of
 * 3.
 */
@Preview(name = "Activity Item - Light", showBackground = true, widthDp = 360)
@Composable
private fun ActivityHistoryItemPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 1, iconEmoji = "\uD83C\uDFC3", typeName = "Running",
                    startTime = "08:00", endTime = "09:00", duration = "01:00",
                    tags = listOf("Sport", "Health")
                )
            )
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 2, iconEmoji = "\uD83D\uDCBB", typeName = "Coding",
                    startTime = "10:00", endTime = "10:00", duration = "",
                    isOccurrence = true, occurrenceCount = 3,
                    tags = listOf("Android")
                )
            )
        }
    }
}

@Preview(name = "Activity Item - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360)
@Composable
private fun ActivityHistoryItemPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        Column {
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 3, iconEmoji = "\uD83D\uDCDD", typeName = "Writing",
                    startTime = "14:00", endTime = "15:30", duration = "01:30",
                    comment = "Some notes about writing session"
                )
            )
        }
    }
}

@Preview(name = "Occurrence Item - Light", showBackground = true, widthDp = 360)
@Composable
private fun OccurrenceItemPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            OccurrenceItem(
                occurrence = OccurrenceEntry(timeLabel = "10:30", comment = "First time")
            )
            OccurrenceItem(
                occurrence = OccurrenceEntry(timeLabel = "14:15", comment = "Second time with longer note")
            )
            // Only this last row passes isLast = true; the rows above use OccurrenceItem's
            // default.
            OccurrenceItem(
                occurrence = OccurrenceEntry(timeLabel = "16:00"),
                isLast = true
            )
        }
    }
}

@Preview(name = "Occurrence Item - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360)
@Composable
private fun OccurrenceItemPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        Column {
            OccurrenceItem(
                occurrence = OccurrenceEntry(timeLabel = "09:00", duration = "01:00", comment = "Morning session")
            )
            OccurrenceItem(
                occurrence = OccurrenceEntry(timeLabel = "12:00", duration = "00:45"),
                isLast = true
            )
        }
    }
}

/**
 * The NestedOccurrences previews pass plain OccurrenceEntry lists straight in, without the flatten
 * path that HistoryList uses. The dark one mixes entries with and without durations.
 */
@Preview(name = "Nested Occurrences - Light", showBackground = true, widthDp = 360)
@Composable
private fun NestedOccurrencesPreviewLight() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            NestedOccurrences(
                occurrences = listOf(
                    OccurrenceEntry(timeLabel = "10:30", comment = "Coffee #1"),
                    OccurrenceEntry(timeLabel = "13:00", comment = "Coffee #2"),
                    OccurrenceEntry(timeLabel = "16:30", comment = "Coffee #3")
                )
            )
        }
    }
}

@Preview(name = "Nested Occurrences - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, widthDp = 360)
@Composable
private fun NestedOccurrencesPreviewDark() {
    TimeTrackTheme(AppThemeType.DARK) {
        Column {
            NestedOccurrences(
                occurrences = listOf(
                    OccurrenceEntry(timeLabel = "08:00", duration = "00:15", comment = "Quick break"),
                    OccurrenceEntry(timeLabel = "14:00", duration = "00:20", comment = "Afternoon snack"),
                    OccurrenceEntry(timeLabel = "20:00", comment = "Evening meds")
                )
            )
        }
    }
}

/**
 * An occurrence item with a count of 3, followed by its three entries rendered by
 * NestedOccurrences.
 */
@Preview(name = "Occurrence with Count", showBackground = true, widthDp = 360)
@Composable
private fun OccurrenceWithCountPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 1, iconEmoji = "☕", typeName = "Coffee",
                    startTime = "08:00", endTime = "08:00", duration = "",
                    isOccurrence = true, occurrenceCount = 3
                )
            )
            NestedOccurrences(
                occurrences = listOf(
                    OccurrenceEntry(timeLabel = "08:00", comment = "Espresso"),
                    OccurrenceEntry(timeLabel = "12:30", comment = "Americano"),
                    OccurrenceEntry(timeLabel = "16:00", comment = "Latte")
                )
            )
        }
    }
}

/**
 * Puts an interval activity beside two occurrences with comments; one comment spans two lines and
 * carries a tag.
 */
@Preview(name = "Interval vs Occurrence Comparison", showBackground = true, widthDp = 360)
@Composable
private fun IntervalVsOccurrencePreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 1, iconEmoji = "\uD83D\uDCD6", typeName = "Reading",
                    startTime = "07:30", endTime = "08:15", duration = "00:45"
                )
            )
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 2, iconEmoji = "\uD83D\uDE01", typeName = "Chakras",
                    startTime = "09:00", endTime = "09:00", duration = "",
                    isOccurrence = true, occurrenceCount = 1,
                    comment = "Morning practice"
                )
            )
            ActivityHistoryItem(
                item = HistoryItem(
                    id = 3, iconEmoji = "\uD83D\uDCBB", typeName = "Leetcode",
                    startTime = "00:00", endTime = "00:00", duration = "",
                    isOccurrence = true, occurrenceCount = 1,
                    comment = "Time box in future?\nYes by intervals",
                    tags = listOf("Android")
                )
            )
        }
    }
}

/**
 * The narrow 200dp width puts one item's two tags and its comment into a tight row.
 */
@Preview(name = "Tag Chips", showBackground = true, widthDp = 200)
@Composable
private fun TagChipsPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        ActivityHistoryItem(
            item = HistoryItem(
                id = 1, iconEmoji = "\uD83D\uDCBC", typeName = "Development",
                startTime = "10:00", endTime = "14:00", duration = "04:00",
                tags = listOf("Android", "Android Dev"),
                comment = "Working on UI"
            )
        )
    }
}

/**
 * Produces entries in display order: each section's header, then each activity followed directly
 * by its nested occurrences. An empty section yields only its header. Example: the preview's
 * second day yields 10 entries: header, Development, Coffee, Snack, Transport, Podcast,
 * Medication, Transport, Development, Transport.
 */
fun HistoryListData.flatten(): List<HistoryListItem> {
    val items = mutableListOf<HistoryListItem>()
    for (section in sections) {
        items += HistoryListItem.Header(section.date, section.totalDuration)
        // The first and last flags come from the activity's index. In a one-activity section both
        // are true, so HistoryList rounds that card at the top, and also at the bottom when
        // expandNested is false.
        for ((i, activity) in section.activities.withIndex()) {
            val isLast = i == section.activities.lastIndex
            // sectionDate copies the header's date onto each activity entry.
            items += HistoryListItem.Activity(
                item = activity,
                isFirstInSection = i == 0,
                isLastInSection = isLast,
                sectionDate = section.date
            )
            for ((j, occ) in activity.nestedOccurrences.withIndex()) {
                val isLastOcc = j == activity.nestedOccurrences.lastIndex
                // Only an activity's last nested occurrence gets a connector flag. It gets down
                // when its parent is not the section's last activity, and up when it is. Earlier
                // occurrences get neither flag, so HistoryList draws them with the horizontal
                // stub. In the preview, Development (index 0 of 6) has Coffee and Snack: Coffee
                // gets no flag, Snack gets isLastBeforeNextActivity.
                items += HistoryListItem.NestedOccurrence(
                    item = occ,
                    parentId = activity.id,
                    isLastBeforeNextActivity = isLastOcc && !isLast,
                    isLastInSection = isLastOcc && isLast
                )
            }
        }
    }
    // A new list is built on each call; HistoryList keeps it with remember for each data value.
    return items
}
