/*
 * Draws the time-tracking screen with Compose. ActivitiesScreen reads one screen-data object from
 * the helper, picks a body by its mode, and sends every user action back as a call on the helper,
 * so these composables hold no tracking state of their own. The mode switch turns a segment index
 * into a TimerMode by ordinal, so its icon order must follow the enum. The type-picker sheets
 * appear only while the data carries a request flag for the current mode, and they stay up until
 * the helper clears that flag. The occurrence snackbar hides itself through a timed effect.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.IconSegment
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.SegmentedControl
import io.timetrack.timetrackapp.ui.common.SelectTypeScreen
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.getCardStyle
import io.timetrack.timetrackapp.ui.common.getIconSizeForTypesPerRow
import io.timetrack.timetrackapp.ui.common.getSegmentedControlColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The tracking screen in its four modes: running activities and the types to start (usual), the
 * pomodoro, the countdown and the todos. It reads the helper's screen data and hands every tap to
 * the helper. With showModeSelector the mode switch sits on top of the screen instead of in the
 * toolbar.
 */
@Composable
fun ActivitiesScreen(helper: ActivitiesHelper, showModeSelector: Boolean) {
    // Read once per composition, so the mode switch, the body and both sheets all work from the
    // same snapshot.
    val data = helper.screenData
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        if (showModeSelector) {
            TimerModeSelector(
                mode = data.mode,
                onModeChange = { helper.selectMode(it) },
                inToolbar = false,
                modifier = Modifier.padding(vertical = 8.dp)
            )
        }
        // weight(1f) gives the mode body whatever height the optional selector leaves. The Box
        // lets the snackbar below be drawn over that body.
        Box(modifier = Modifier.weight(1f)) {
            when (data.mode) {
                TimerMode.USUAL -> UsualModeContent(helper, data)
                // Skip-work is routed to pomodoroTakeBreak, the same call as take-break.
                // startEnabled follows data.isPremiumUser, and a separate onStartBlocked callback
                // is passed alongside it.
                TimerMode.POMODORO -> PomodoroTimerContent(
                    data = data.pomodoro,
                    onCancel = { helper.pomodoroCancel() },
                    onReset = { helper.pomodoroReset() },
                    onTakeBreak = { helper.pomodoroTakeBreak() },
                    onSkipWork = { helper.pomodoroTakeBreak() },
                    onSkipBreak = { helper.pomodoroResume() },
                    onFinishBreak = { helper.pomodoroStartNew() },
                    onConfirmEnd = { helper.pomodoroEnd() },
                    startEnabled = data.isPremiumUser,
                    onStart = { helper.pomodoroStart() },
                    onStartBlocked = { helper.pomodoroStartBlocked() },
                    onOpenTypePicker = { helper.pomodoroOpenTypePicker() },
                    onTypeUnavailable = { helper.pomodoroTypeUnavailable(it) },
                    onTypeSelected = { helper.pomodoroTypeSelected(it) },
                    modifier = Modifier.fillMaxSize()
                )
                TimerMode.COUNTDOWN -> CountdownModeContent(
                    countdownData = data.countdown,
                    onStart = { helper.countdownStart(it) },
                    onRestart = { helper.countdownRestart(it) },
                    onCancel = { helper.countdownCancel() },
                    modifier = Modifier.fillMaxSize()
                )
                TimerMode.TODO -> TodoModeContent(
                    data = data.todo,
                    onStartItem = { helper.todoStart(it) },
                    onCompleteOccurrence = { helper.todoLogOccurrence(it) },
                    onItemClick = { helper.todoEdit(it) }
                )
            }
            // This is declared after the mode body inside the same Box, so it draws on top, pinned
            // bottom-center, in every mode.
            if (data.occurrenceSnackbar.isVisible) {
                OccurrenceSnackbar(
                    data = data.occurrenceSnackbar,
                    onEdit = { helper.editOccurrence() },
                    onTimeout = { helper.hideOccurrenceSnackbar() },
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }

    // The sheets sit outside the Column because ModalBottomSheet shows in its own window. The mode
    // check keeps a request flag left over from another mode from opening a sheet. When both
    // pomodoro flags are set, the break types win: with work and break both requested, breakTypes
    // is shown.
    val pomodoro = data.pomodoro
    if (data.mode == TimerMode.POMODORO &&
        (pomodoro.requestShowWorkTypeSelector || pomodoro.requestShowBreakTypeSelector)
    ) {
        TypeSelectorSheet(
            types = if (pomodoro.requestShowBreakTypeSelector) pomodoro.breakTypes else pomodoro.workTypes,
            typesPerRow = data.typesPerRow,
            onTypeClick = { helper.pomodoroTypeSelected(it) },
            onDismiss = { helper.pomodoroSelectorDismissed() }
        )
    }
    // Both the countdown and the pomodoro sheets report picks and dismissals to the helper. The
    // sheet stays open as long as requestShowTypeSelector stays true.
    if (data.mode == TimerMode.COUNTDOWN && data.countdown.requestShowTypeSelector) {
        TypeSelectorSheet(
            types = data.countdown.types,
            typesPerRow = data.typesPerRow,
            onTypeClick = { helper.countdownTypeSelected(it) },
            onDismiss = { helper.countdownSelectorDismissed() }
        )
    }
}

/**
 * The mode switch: usual, pomodoro, countdown and todo.
 */
@Composable
fun TimerModeSelector(
    mode: TimerMode,
    onModeChange: (TimerMode) -> Unit,
    inToolbar: Boolean = true,
    modifier: Modifier = Modifier
) {
    // The list order must match TimerMode.entries, because selectedIndex is mode.ordinal and a tap
    // maps index i back to entries[i]. For example, a tap on index 2 gives the third enum entry.
    // The descriptions are literal strings, not resources.
    val icons = listOf(
        IconSegment(R.drawable.ic_tab_usual, "Usual"),
        IconSegment(R.drawable.ic_tab_pomodoro, "Pomodoro"),
        IconSegment(R.drawable.ic_tab_timer, "Countdown"),
        IconSegment(R.drawable.ic_note, "Todo")
    )
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SegmentedControl(
            icons = icons,
            selectedIndex = mode.ordinal,
            onSegmentSelected = { onModeChange(TimerMode.entries[it]) },
            colors = getSegmentedControlColors(withToolbar = inToolbar)
        )
    }
}

/**
 * Running activities first, then the types to start, in a grid or, with one type per row, in a
 * list. Pulling down syncs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UsualModeContent(helper: ActivitiesHelper, data: ActivitiesScreenData) {
    // In the classic theme the cards get no horizontal padding; other themes get 12dp.
    val isClassic = LocalAppThemeType.current == AppThemeType.CLASSIC
    val cardStyle = getCardStyle()
    val cardColor = MaterialTheme.colorScheme.surface
    val textColor = MaterialTheme.colorScheme.onBackground
    val horizontalPadding = if (isClassic) 0.dp else 12.dp
    // This refresh flag is kept only in this composable and is handed to refreshActivitiesScreen
    // together with the helper's refresh call.
    val isRefreshing = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // This builds an item-content lambda that the LazyColumn calls with the item scope and an
    // index into data.activities.
    val activityContent = ActivityItemContent(
        items = data.activities,
        activities = data.activities,
        isClassicTheme = isClassic,
        cardColor = cardColor,
        cardStyle = cardStyle,
        horizontalPadding = horizontalPadding,
        onActivityClick = { helper.onActivityClick(it) },
        onPauseClick = { helper.onPauseClick(it) },
        onResumeClick = { helper.onResumeClick(it) },
        onStopClick = { helper.onStopClick(it) },
        textColor = textColor
    )
    // The value is clamped to at least 1 because chunked throws for sizes below 1. For example, 7
    // types at 3 per row chunk into rows of 3, 3 and 1, which makes 3 lazy items.
    val typesPerRow = data.typesPerRow.coerceAtLeast(1)
    val typeRows = data.types.chunked(typesPerRow)
    val (iconWidth, iconHeight) = getIconSizeForTypesPerRow(typesPerRow)
    // Each call to rowContent draws one chunk from typeRows. The icon size comes from the per-row
    // count, so fewer types per row give bigger icons.
    val rowContent = UsualModeRowItem(typeRows, typesPerRow, { helper.onTypeClick(it) }, iconWidth.dp, iconHeight.dp)
    val listContent = TypeItemContent(data.types) { helper.onTypeClick(it) }

    PullToRefreshBox(
        isRefreshing = isRefreshing.value,
        onRefresh = {
            coroutineScope.launch { refreshActivitiesScreen(true, { helper.refresh() }, isRefreshing) }
        },
        modifier = Modifier.fillMaxSize()
    ) {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The top spacer and the activity rows appear only when something is running. Rows are
            // keyed by guid, so an item keeps its state when others start, stop or reorder.
            if (data.activities.isNotEmpty()) {
                item { Spacer(modifier = Modifier.height(8.dp)) }
                items(data.activities.size, key = { data.activities[it].guid }) { activityContent(this, it) }
            }
            item { Spacer(modifier = Modifier.height(8.dp)) }
            // With one type per row, the types are drawn as a plain list with one unkeyed item per
            // type. Otherwise each grid row is one item.
            if (typesPerRow == 1) {
                items(data.types.size) { listContent(this, it) }
            } else {
                items(typeRows.size) { rowContent(this, it) }
            }
            // Room for the add button over the last row.
            item { Spacer(modifier = Modifier.height(88.dp)) }
        }
    }
}

/**
 * Tells that an occurrence was logged, with a button to edit it; it hides itself after a few
 * seconds.
 */
@Composable
private fun OccurrenceSnackbar(
    data: OccurrenceSnackbarData,
    onEdit: () -> Unit,
    onTimeout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The effect is keyed on activityId, so a log for a different activity restarts the 4-second
    // countdown, while the same id keeps the current timer running. When the snackbar leaves
    // composition, the effect is cancelled and onTimeout is not called.
    LaunchedEffect(data.activityId) {
        delay(4000)
        onTimeout()
    }
    // The first padding sits outside the background and acts as a margin; the last one pads the
    // content inside it. Both the whole row and the button call onEdit.
    Row(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(8.dp))
            .clickable(onClick = onEdit)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncTypeImage(
            typeId = data.typeId,
            name = data.typeName,
            bitmap = data.iconBitmap,
            modifier = Modifier.size(28.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = data.typeName,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        TextButton(onClick = onEdit) {
            Text(stringResource(R.string.edit_log))
        }
    }
}

/**
 * Wraps SelectTypeScreen in a modal sheet whose dismissal goes to onDismiss. The per-row count is
 * raised to at least 2, so the picker is always a grid even when the main screen uses the
 * one-per-row list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TypeSelectorSheet(
    types: List<TypeItemData>,
    typesPerRow: Int,
    onTypeClick: (TypeItemData) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        SelectTypeScreen(
            types = types,
            onTypeClick = onTypeClick,
            typesPerRow = typesPerRow.coerceAtLeast(2),
            modifier = Modifier.padding(bottom = 24.dp)
        )
    }
}
