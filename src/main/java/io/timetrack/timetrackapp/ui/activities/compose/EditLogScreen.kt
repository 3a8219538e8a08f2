/*
 * Draws the log editor and switches the whole screen between the form and either of two pickers.
 * EditLogScreen owns only one piece of state, which picker is open. It tells the host to show or
 * hide its toolbar to match, and closes the picker on back. Everything the form shows comes in
 * through EditLogData, and every edit goes out through a callback, so the form changes no log data
 * itself. EditLogContent lays out the form from the shared EditLogRow and DateTimeRow shapes.
 * CommentField keeps a local copy of the text so that the caret stays where it is while the user
 * types.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.SelectTagsBottomSheet
import io.timetrack.timetrackapp.ui.common.SelectTagsData
import io.timetrack.timetrackapp.ui.common.SelectTypeBottomSheet
import io.timetrack.timetrackapp.ui.common.TypeItemData

/**
 * The picker is stored as a plain Int so that rememberSaveable can keep it without a custom Saver.
 * Any value other than TYPE_PICKER or TAGS_PICKER shows the form.
 */
private const val NO_PICKER = 0
private const val TYPE_PICKER = 1
private const val TAGS_PICKER = 2

/**
 * The log editor: state, type, tags, fields and comment, then the occurrence time, or the start
 * (running logs) and the intervals with the time tracked. The type and tag pickers open over the
 * whole screen; the host hides its toolbar while one is open, and back closes it.
 */
@Composable
fun EditLogScreen(
    data: EditLogData,
    onStateChange: (EditLogState) -> Unit = {},
    onFieldClick: (EditLogFieldItem) -> Unit = {},
    onCommentChange: (String) -> Unit = {},
    onStartDateClick: () -> Unit = {},
    onStartTimeClick: () -> Unit = {},
    onIntervalClick: (EditLogIntervalItem) -> Unit = {},
    onAddIntervalClick: () -> Unit = {},
    onOccurrenceDateClick: () -> Unit = {},
    onOccurrenceTimeClick: () -> Unit = {},
    availableTypes: List<TypeItemData> = emptyList(),
    onTypeSelected: (TypeItemData) -> Unit = {},
    typesPerRow: Int = 4,
    tagsData: SelectTagsData = SelectTagsData(),
    onTagsChanged: (List<String>) -> Unit = {},
    onToolbarVisibilityChange: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // The open picker is kept across configuration changes, so a rotated screen reopens the same
    // picker.
    var picker by rememberSaveable { mutableIntStateOf(NO_PICKER) }
    // The effect is keyed on picker, so it runs on first composition and again on each change. The
    // host hears true while the form is shown and false while a picker covers the screen.
    LaunchedEffect(picker) { onToolbarVisibilityChange(picker == NO_PICKER) }
    // The handler is enabled only while a picker is open. Otherwise back goes to the host as
    // usual.
    BackHandler(enabled = picker != NO_PICKER) { picker = NO_PICKER }

    when (picker) {
        // Picking a type reports it first and then returns to the form. The type picker has no
        // separate dismiss path except back.
        TYPE_PICKER -> SelectTypeBottomSheet(
            types = availableTypes,
            onTypeClick = {
                onTypeSelected(it)
                picker = NO_PICKER
            },
            title = stringResource(R.string.select_type),
            typesPerRow = typesPerRow,
            modifier = modifier.fillMaxSize()
        )
        // selectedTags is replaced with the log's current tags, so the picker always marks what
        // the log holds, whatever tagsData carried. Each change is forwarded at once, and the
        // picker stays open until onDismiss.
        TAGS_PICKER -> SelectTagsBottomSheet(
            data = tagsData.copy(selectedTags = data.tags),
            onTagsChanged = onTagsChanged,
            onDismiss = { picker = NO_PICKER },
            title = stringResource(R.string.tags),
            modifier = modifier.fillMaxSize()
        )
        else -> EditLogContent(
            data, onStateChange, onFieldClick, onCommentChange, onStartDateClick, onStartTimeClick,
            onIntervalClick, onAddIntervalClick, onOccurrenceDateClick, onOccurrenceTimeClick,
            onTypeClick = { picker = TYPE_PICKER },
            onTagsClick = { picker = TAGS_PICKER },
            modifier = modifier
        )
    }
}

/**
 * Stateless form body. It gets its data and callbacks from EditLogScreen, and the type and tag
 * rows only ask EditLogScreen to open a picker.
 */
@Composable
private fun EditLogContent(
    data: EditLogData,
    onStateChange: (EditLogState) -> Unit,
    onFieldClick: (EditLogFieldItem) -> Unit,
    onCommentChange: (String) -> Unit,
    onStartDateClick: () -> Unit,
    onStartTimeClick: () -> Unit,
    onIntervalClick: (EditLogIntervalItem) -> Unit,
    onAddIntervalClick: () -> Unit,
    onOccurrenceDateClick: () -> Unit,
    onOccurrenceTimeClick: () -> Unit,
    onTypeClick: () -> Unit,
    onTagsClick: () -> Unit,
    modifier: Modifier
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    // The whole form scrolls as one column, so long lists of fields and intervals stay reachable.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
    ) {
        // An occurrence has no duration, so it has no state either.
        if (!data.isOccurrence) {
            // These labels are read by position in EditLogState.entries, so their order and count
            // must match the enum. selectedTabIndex uses ordinal for the same reason.
            val labels = listOf(R.string.tab_track, R.string.tab_pause, R.string.tab_complete)
            TabRow(selectedTabIndex = data.state.ordinal) {
                EditLogState.entries.forEachIndexed { index, state ->
                    Tab(
                        selected = data.state == state,
                        onClick = { onStateChange(state) },
                        text = { Text(stringResource(labels[index])) }
                    )
                }
            }
        }

        // With no type, the row shows the placeholder text and no icon. The group path line
        // appears only for a type whose groupPath is not empty.
        EditLogRow(onClick = onTypeClick) {
            val type = data.type
            if (type != null) {
                AsyncTypeImage(typeId = type.id, name = type.name, bitmap = type.imageBitmap, modifier = Modifier.size(40.dp))
                Spacer(Modifier.width(12.dp))
            }
            Column {
                Text(type?.name ?: stringResource(R.string.activity_log_no_type), color = textColor, fontSize = 16.sp)
                if (type != null && type.groupPath.isNotEmpty()) {
                    Text(type.groupPath, color = textColor.copy(alpha = 0.6f), fontSize = 12.sp)
                }
            }
        }

        // Tags are joined with ", ", so ["Office", "Focus"] shows as "Office, Focus". An empty
        // list shows the add-tag prompt instead.
        EditLogRow(onClick = onTagsClick) {
            Text(
                text = if (data.tags.isEmpty()) stringResource(R.string.txt_add_tag) else data.tags.joinToString(", "),
                color = textColor
            )
        }

        // Each field row passes its own field to onFieldClick. The name takes the spare width,
        // which pushes the value to the right edge.
        data.fields.forEach { field ->
            EditLogRow(onClick = { onFieldClick(field) }) {
                Text(field.name, color = textColor, modifier = Modifier.weight(1f))
                Text(field.value, color = textColor)
            }
        }

        CommentField(data, onCommentChange)

        // An occurrence shows one date and time. Other logs show the start only in the RUNNING
        // state, followed by the total time, the add-interval button and one row per interval.
        if (data.isOccurrence) {
            DateTimeRow(stringResource(R.string.start), data.occurrenceDateString, data.occurrenceTimeString,
                onOccurrenceDateClick, onOccurrenceTimeClick)
        } else {
            if (data.state == EditLogState.RUNNING) {
                DateTimeRow(stringResource(R.string.start), data.startDateString, data.startTimeString,
                    onStartDateClick, onStartTimeClick)
            }
            Row(
                modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    "${stringResource(R.string.total_time)}: ${data.timeTracked}",
                    color = textColor.copy(alpha = 0.6f),
                    modifier = Modifier.weight(1f)
                )
                TextButton(onClick = onAddIntervalClick) { Text("+") }
            }
            data.intervals.forEach { interval ->
                EditLogRow(onClick = { onIntervalClick(interval) }) {
                    // For example: "2024-01-01 09:00 – 2024-01-01 10:30", followed by the
                    // interval's duration text on the right.
                    Text(
                        "${interval.fromDateString} ${interval.fromTimeString} – ${interval.toDateString} ${interval.toTimeString}",
                        color = textColor,
                        modifier = Modifier.weight(1f)
                    )
                    Text(interval.duration, color = textColor)
                }
            }
        }
    }
}

/**
 * Every form row is full width, clickable as a whole, and followed by a thin divider. The divider
 * is emitted after the Row, so it lands in the parent Column below the row.
 */
@Composable
private fun EditLogRow(onClick: () -> Unit, content: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        content()
    }
    HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f))
}

/**
 * The label takes the spare width. Date and time are separate buttons with their own callbacks, so
 * each opens its own picker.
 */
@Composable
private fun DateTimeRow(label: String, date: String, time: String, onDateClick: () -> Unit, onTimeClick: () -> Unit) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
        TextButton(onClick = onDateClick) { Text(date) }
        TextButton(onClick = onTimeClick) { Text(time) }
    }
}

/**
 * Keeps its own text while typing and takes the log's comment when that changes elsewhere. With
 * autosuggest on, earlier comments that contain the text are offered while the field has focus.
 */
@Composable
private fun CommentField(data: EditLogData, onCommentChange: (String) -> Unit) {
    // The local value is seeded once from data.comment. After that it holds the text together with
    // the caret and selection, which a plain String from data could not keep.
    var comment by remember { mutableStateOf(TextFieldValue(data.comment)) }
    var focused by remember { mutableStateOf(false) }
    // The effect is keyed on data.comment, so it runs when the parent's comment changes. When the
    // parent just echoes what was typed, the texts match and the field is left alone, so the caret
    // does not jump. A different comment from elsewhere replaces the text and puts the caret at
    // the end.
    LaunchedEffect(data.comment) {
        if (data.comment != comment.text) {
            comment = TextFieldValue(data.comment, TextRange(data.comment.length))
        }
    }
    OutlinedTextField(
        value = comment,
        onValueChange = {
            comment = it
            onCommentChange(it.text)
        },
        label = { Text(stringResource(R.string.comment)) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .onFocusChanged { focused = it.isFocused }
    )
    // Suggestions appear only while the field has focus and the flag is on, and they are listed
    // below the field.
    if (data.showCommentAutosuggest && focused) {
        // A suggestion must contain the current text, ignoring case, and must not equal it
        // exactly. For example, "plan" matches "Planning" but not "plan". Empty text is contained
        // in every comment, so an empty field offers the first five.
        data.previousComments
            .filter { it != comment.text && it.contains(comment.text, ignoreCase = true) }
            .take(5)
            .forEach { suggestion ->
                Text(
                    text = suggestion,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // A chosen suggestion replaces the text with the caret at its end and
                            // is reported. When the parent echoes it back, the effect above finds
                            // equal text and changes nothing.
                            comment = TextFieldValue(suggestion, TextRange(suggestion.length))
                            onCommentChange(suggestion)
                        }
                        .padding(horizontal = 24.dp, vertical = 8.dp)
                )
            }
    }
}
