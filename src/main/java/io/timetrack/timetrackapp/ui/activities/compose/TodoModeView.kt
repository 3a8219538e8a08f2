package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Stateless entry point: whatever it shows comes from data, and every change is reported through
 * the callbacks. onItemClick defaults to a no-op, so rows are still clickable but do nothing
 * unless the caller supplies a handler.
 */
@Composable
fun TodoModeContent(
    data: TodoData,
    onStartItem: (TodoItem) -> Unit,
    onCompleteOccurrence: (TodoItem) -> Unit,
    onItemClick: (TodoItem) -> Unit = {},
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The empty state shows only when all three lists are empty. If any one of them has an
        // entry, the list is shown instead, and sections with no items are skipped.
        val isEmpty = data.uncompleted.isEmpty() && data.completedToday.isEmpty() && data.notScheduledToday.isEmpty()
        if (isEmpty) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "No todos yet",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f)
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    "Tap + to create your first todo",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f)
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
        // Only the "Today" section passes a real action handler. Its lambda routes an action tap
        // by item type, so the same row control can mean "complete" or "start".
        if (data.uncompleted.isNotEmpty()) {
            item {
                TodoSection(
                    title = "Today",
                    items = data.uncompleted,
                    onItemClick = { item -> onItemClick(item) },
                    onActionClick = { item ->
                        if (item.isOccurrenceType) {
                            onCompleteOccurrence(item)
                                } else {
                                    onStartItem(item)
                                }
                            }
                        )
                    }
                }

                if (data.completedToday.isNotEmpty()) {
                    item {
                        TodoSection(
                            title = "Completed today",
                            items = data.completedToday,
                            onItemClick = { item -> onItemClick(item) },
                            onActionClick = { },
                            topPadding = if (data.uncompleted.isNotEmpty()) 8.dp else 0.dp
                        )
                    }
                }

                // Action taps are ignored here too. Controls are still drawn for rows that are not
                // completed, as for "Yoga" in the first preview. The extra 8dp top padding applies
                // when either earlier section is shown; for example, with only completedToday
                // non-empty the padding is still 8dp.
                if (data.notScheduledToday.isNotEmpty()) {
                    item {
                        TodoSection(
                            title = "Later",
                            items = data.notScheduledToday,
                            onItemClick = { item -> onItemClick(item) },
                            onActionClick = { },
                            topPadding = if (data.uncompleted.isNotEmpty() || data.completedToday.isNotEmpty()) 8.dp else 0.dp
                        )
                    }
                }
            }
        }
    }
}

// ── Shared todo section composable ──────────────────────────────────────────

@Composable
private fun TodoSection(
    title: String,
    items: List<TodoItem>,
    onItemClick: (TodoItem) -> Unit,
    onActionClick: (TodoItem) -> Unit,
    topPadding: androidx.compose.ui.unit.Dp = 0.dp
) {
    // Draws the section title as a dimmed label above a rounded card. Rows inside the card are
    // separated by thin dividers.
    Column {
        Text(
            text = title,
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            modifier = Modifier.padding(top = topPadding, bottom = 4.dp)
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
        ) {
            Column {
                // A divider goes after every row except the last. For example, three items give
                // two dividers, and a single item gives none.
                items.forEachIndexed { index, item ->
                    TodoRow(
                        item = item,
                        onClick = { onItemClick(item) },
                        onActionClick = { onActionClick(item) }
                    )
                    if (index < items.lastIndex) {
                        HorizontalDivider(
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f),
                            modifier = Modifier.padding(horizontal = 12.dp)
                        )
                    }
                }
            }
        }
    }
}

// ── Individual todo row ─────────────────────────────────────────────────────

/**
 * Formats a due date (in seconds since epoch) into a human-readable string.
 */
private fun formatDueDate(dueDateSeconds: Long): String {
    // The input is in seconds but Date expects milliseconds, hence the factor of 1000. The
    // multiplication is done in Long.
    val dueDate = Date(dueDateSeconds * 1000)
    val now = Calendar.getInstance()
    val dueCal = Calendar.getInstance().apply { time = dueDate }

    // Start of today
    val startOfToday = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    // Start of tomorrow
    val startOfTomorrow = Calendar.getInstance().apply {
        // Copies today's midnight before adding days, so tomorrow's boundary is also a local
        // midnight. DAY_OF_YEAR addition rolls over into the next year, so 31 December plus one
        // day gives 1 January.
        time = startOfToday.time
        add(Calendar.DAY_OF_YEAR, 1)
    }

    // Start of day after tomorrow
    val startOfDayAfterTomorrow = Calendar.getInstance().apply {
        time = startOfToday.time
        add(Calendar.DAY_OF_YEAR, 2)
    }

    // The date is compared with local-midnight boundaries, not with the current time, so a due
    // time earlier today still reads "Today" rather than "Overdue". Example: yesterday at 23:00
    // gives "Overdue", today at 09:00 gives "Today", tomorrow at 18:00 gives "Tomorrow", and five
    // days ahead gives a short month plus day in the default locale.
    return when {
        dueDate.before(startOfToday.time) -> "Overdue"
        dueDate.before(startOfTomorrow.time) -> "Today"
        dueDate.before(startOfDayAfterTomorrow.time) -> "Tomorrow"
        else -> SimpleDateFormat("MMM d", Locale.getDefault()).format(dueDate)
    }
}

@Composable
private fun TodoRow(
    item: TodoItem,
    onClick: () -> Unit = {},
    onActionClick: () -> Unit
) {
    val isCompleted = item.isCompleted
    // Determine which due date string to show and whether it's overdue
    val dueDateText: String? = when {
        // Recurring items: always show next due date if available
        item.isRecurring && item.nextDateSeconds > 0 -> formatDueDate(item.nextDateSeconds)
        // One-time with explicit due date
        !item.isRecurring && item.dueDateSeconds > 0 -> formatDueDate(item.dueDateSeconds)
        else -> null
    }
    // Red colouring follows the caller's isOverdue flag, not formatDueDate's result. A recurring
    // item is never coloured red, even when its label reads "Overdue".
    val isOverdueOneTime = !item.isRecurring && item.isOverdue
    val dueDateColor = when {
        isOverdueOneTime && !item.isCompleted -> Color(0xFFE53935) // Red for overdue one-time todos
        else -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
    }

    // The whole column is clickable. The action boxes below carry their own clickable, so a tap on
    // them triggers onActionClick rather than onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // Due date label above the content row
        if (dueDateText != null) {
            // The 40dp start inset equals the 28dp icon plus the 12dp spacer, which aligns this
            // line with the name text. The description and time lines use the same inset.
            Text(
                text = dueDateText,
                style = MaterialTheme.typography.bodySmall,
                color = dueDateColor,
                modifier = Modifier.padding(start = 40.dp)
            )
            Spacer(modifier = Modifier.height(2.dp))
        }
        // The name takes weight 1f, so it fills the space between the icon and the action box and
        // is ellipsized on one line.
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon
            AsyncTypeImage(
                typeId = item.typeId,
                name = item.typeName,
                bitmap = item.typeIconBitmap,
                modifier = Modifier.size(28.dp)
            )

            Spacer(modifier = Modifier.width(12.dp))

            // Name
            Text(
                text = item.typeName,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
                textDecoration = if (isCompleted) TextDecoration.LineThrough else TextDecoration.None,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // Action button (only for uncompleted items)
            if (!item.isCompleted) {
                // Occurrence items get an empty outlined square inside a 28dp touch target. It
                // never shows a checked state, because completed items skip this block entirely.
                if (item.isOccurrenceType) {
                    // Checkbox for recurring occurrences
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(onClick = onActionClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Box(
                            modifier = Modifier
                                .size(22.dp)
                                .border(
                                    width = 2.dp,
                                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.4f),
                                    shape = RoundedCornerShape(4.dp)
                                )
                        )
                    }
                } else if (!item.isRunning) {
                    // Play button for one-time todos (only when not already running)
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clickable(onClick = onActionClick),
                        contentAlignment = Alignment.Center
                    ) {
                        // Play button for items that are neither completed nor occurrence-type. A
                        // running item gets no control at all.
                        Icon(
                            imageVector = Icons.Default.PlayArrow,
                            contentDescription = "Start",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
            }
        }

        // Description and times below the content row
        if (item.description.isNotEmpty()) {
            // The description is capped at two lines and struck through together with the name
            // when the item is completed.
            Text(
                text = item.description,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textDecoration = if (isCompleted) TextDecoration.LineThrough else TextDecoration.None,
                modifier = Modifier.padding(start = 40.dp)
            )
        }
        // A running item shows its start time followed by an open end. The check on startedAtMs
        // being above zero means a zero timestamp shows no line.
        if (item.isRunning && item.startedAtMs > 0) {
            // SHORT time format follows the default locale, for example "9:05 AM" in a US English
            // locale.
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
            Text(
                text = "${timeFormat.format(Date(item.startedAtMs))} – ...",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = 40.dp)
            )
        } else if (item.isCompleted && item.completedAtMs > 0) {
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
            // With an end time above zero this shows a range, such as start one hour ago to end
            // thirty minutes ago; otherwise it shows only the completion time.
            val timeText = if (item.completedEndAtMs > 0) {
                "${timeFormat.format(Date(item.completedAtMs))} – ${timeFormat.format(Date(item.completedEndAtMs))}"
            } else {
                timeFormat.format(Date(item.completedAtMs))
            }
            Text(
                text = timeText,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                modifier = Modifier.padding(start = 40.dp)
            )
        }
    }
}

// ── Previews ────────────────────────────────────────────────────────────────

/**
 * A square filled with the given colour, standing in for the type icon in the previews; the icon
 * resource only names which type it stands for.
 */
private fun previewIcon(@Suppress("UNUSED_PARAMETER") icon: Int, color: Int): Bitmap =
    Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

/**
 * Preview that fills all three sections so every row variant appears in the light theme.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 800, name = "Todo Mode - With Items")
@Composable
private fun TodoModeWithItemsPreview() {
    // Sample dates are offsets from now in seconds, with 86400 seconds per day.
    val nowSeconds = System.currentTimeMillis() / 1000

    val dumbbellsBitmap: Bitmap = previewIcon(R.drawable.dumbbell, 0xFFFF5722.toInt())
    val bookBitmap: Bitmap = previewIcon(R.drawable.book, 0xFF00BCD4.toInt())
    val pillBitmap: Bitmap = previewIcon(R.drawable.pill, 0xFFFFEB3B.toInt())
    val gymBitmap: Bitmap = previewIcon(R.drawable.shopping_cart, 0xFF673AB7.toInt())
    val runBitmap: Bitmap = previewIcon(R.drawable.dumbbell, 0xFF4CAF50.toInt())
    val weightBitmap: Bitmap = previewIcon(R.drawable.pill, 0xFF9E9E9E.toInt())

    // Item 1 is due a day ago and flagged overdue, so it shows a red "Overdue" and a play button.
    // Item 2 is recurring with its next date two days ahead, so it shows a month and day. Item 3
    // is an occurrence due tomorrow, so it shows "Tomorrow" and a checkbox.
    val uncompleted = listOf(
        TodoItem(
            guid = "1", typeId = 1, typeName = "Buy groceries",
            description = "Milk, eggs, bread",
            typeIconBitmap = dumbbellsBitmap, isOccurrenceType = false,
            dueDateSeconds = nowSeconds - 86400, isOverdue = true,
            kind = 0
        ),
        TodoItem(
            guid = "2", typeId = 2, typeName = "Exercise",
            description = "30 min cardio",
            typeIconBitmap = bookBitmap, isOccurrenceType = false,
            isRecurring = true, kind = 1,
            recurrenceSummary = "Mon, Wed, Fri",
            nextDateSeconds = nowSeconds + 86400 * 2
        ),
        TodoItem(
            guid = "3", typeId = 3, typeName = "Take vitamins",
            typeIconBitmap = pillBitmap, isOccurrenceType = true,
            isRecurring = true, kind = 1,
            recurrenceSummary = "Every day",
            nextDateSeconds = nowSeconds + 86400
        ),
        TodoItem(
            guid = "4", typeId = 4, typeName = "Read Atomic Habits",
            description = "Chapter 5",
            typeIconBitmap = gymBitmap, isOccurrenceType = false,
            dueDateSeconds = nowSeconds + 86400 * 5,
            kind = 0
        ),
    )

    // Item 5 has an end time and shows a range. Items 6 and 7 have only completedAtMs and show a
    // single time. All three are struck through and show no action control.
    val completedToday = listOf(
        TodoItem(
            guid = "5", typeId = 5, typeName = "Morning Workout",
            isCompleted = true,
            completedAtMs = (nowSeconds - 3600) * 1000,
            completedEndAtMs = (nowSeconds - 1800) * 1000,
            typeIconBitmap = runBitmap, isOccurrenceType = false,
            isRecurring = true, kind = 1,
            nextDateSeconds = nowSeconds + 86400
        ),
        TodoItem(
            guid = "6", typeId = 6, typeName = "Log weight",
            isCompleted = true,
            completedAtMs = (nowSeconds - 7200) * 1000,
            typeIconBitmap = weightBitmap, isOccurrenceType = true,
            isRecurring = true, kind = 1,
            nextDateSeconds = nowSeconds + 86400
        ),
        TodoItem(
            guid = "7", typeId = 7, typeName = "Call dentist",
            isCompleted = true,
            completedAtMs = (nowSeconds - 5400) * 1000,
            typeIconBitmap = gymBitmap, isOccurrenceType = true,
            kind = 0
        ),
    )

    // Later items are not completed, so they still draw a play button or checkbox. Their action
    // taps are dropped by the no-op handler.
    val notScheduledToday = listOf(
        TodoItem(
            guid = "8", typeId = 8, typeName = "Yoga",
            typeIconBitmap = dumbbellsBitmap, isOccurrenceType = false,
            isRecurring = true, kind = 1,
            nextDateSeconds = nowSeconds + 86400 * 2
        ),
        TodoItem(
            guid = "9", typeId = 9, typeName = "Water plants",
            typeIconBitmap = pillBitmap, isOccurrenceType = true,
            isRecurring = true, kind = 1,
            nextDateSeconds = nowSeconds + 86400 * 4
        ),
    )

    val data = TodoData(
        uncompleted = uncompleted,
        completedToday = completedToday,
        notScheduledToday = notScheduledToday
    )

    TimeTrackTheme(AppThemeType.LIGHT) {
        TodoModeContent(
            data = data,
            onStartItem = {},
            onCompleteOccurrence = {}
        )
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 600, name = "Todo Mode - Dark")
@Composable
private fun TodoModeDarkPreview() {
    val nowSeconds = System.currentTimeMillis() / 1000

    val todoIconBitmap: Bitmap = previewIcon(R.drawable.dumbbell, 0xFFFF5722.toInt())
    val eventIconBitmap: Bitmap = previewIcon(R.drawable.book, 0xFF00BCD4.toInt())

    // The sample lists are built inside the theme block. This changes nothing, since they do not
    // read the theme.
    TimeTrackTheme(AppThemeType.DARK) {
        val uncompleted = listOf(
            TodoItem(
                guid = "1", typeId = 1, typeName = "Exercise",
                description = "30 min cardio",
                typeIconBitmap = todoIconBitmap, isOccurrenceType = false,
                isRecurring = true, kind = 1,
                nextDateSeconds = nowSeconds + 86400 * 2
            ),
            TodoItem(
                guid = "2", typeId = 2, typeName = "Read",
                typeIconBitmap = eventIconBitmap, isOccurrenceType = true,
                isRecurring = true, kind = 1,
                nextDateSeconds = nowSeconds + 86400
            ),
        )

        val completedToday = listOf(
            TodoItem(
                guid = "3", typeId = 1, typeName = "Morning Workout",
                isCompleted = true,
                completedAtMs = (nowSeconds - 3600) * 1000,
                completedEndAtMs = (nowSeconds - 1800) * 1000,
                typeIconBitmap = todoIconBitmap, isOccurrenceType = false,
                isRecurring = true, kind = 1,
                nextDateSeconds = nowSeconds + 86400
            ),
            TodoItem(
                guid = "4", typeId = 2, typeName = "Fix bike tire",
                isCompleted = true,
                completedAtMs = (nowSeconds - 7200) * 1000,
                completedEndAtMs = (nowSeconds - 6600) * 1000,
                typeIconBitmap = eventIconBitmap, isOccurrenceType = false,
                kind = 0
            ),
        )

        val data = TodoData(
            uncompleted = uncompleted,
            completedToday = completedToday
        )

        TodoModeContent(
            data = data,
            onStartItem = {},
            onCompleteOccurrence = {}
        )
    }
}

@Preview(showBackground = true, widthDp = 360, heightDp = 400, name = "Todo Mode - Empty")
@Composable
private fun TodoModeEmptyPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        TodoModeContent(
            data = TodoData(),
            onStartItem = {},
            onCompleteOccurrence = {}
        )
    }
}
