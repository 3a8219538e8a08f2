/*
 * Renders the Pomodoro settings UI from a caller-supplied PomodoroSettingsData snapshot and
 * reports every edit through PomodoroSettingsCallbacks. Values on screen change only when the
 * caller passes new data, with one exception: the navigable screen keeps the chosen type sets
 * locally. Both hosts, the dimmed modal overlay and the full-screen version, render the same
 * PomodoroSettingsContent. That content draws the grouped cards and opens a clamped
 * NumberInputDialog for each numeric setting. The screen version uses AnimatedContent to switch
 * between the main page and two TypeMultiSelectScreen pickers, and rebuilds the type summaries
 * with buildTypesSummary.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.CardStyle
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.TypeMultiSelectScreen
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.cardStyle
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType

/**
 * Data class for Pomodoro settings state.
 */
data class PomodoroSettingsData(
    val pomodoroLengthMinutes: Int = 25,
    val shortBreakMinutes: Int = 5,
    val longBreakMinutes: Int = 15,
    val numberOfCycles: Int = 4,
    val dailyGoal: Int = 5,
    val workTypesSummary: String = "",
    val breakTypesSummary: String = "",
    val allTypes: List<TypeItemData> = emptyList(),
    val selectedWorkTypeGuids: Set<String> = emptySet(),
    val selectedBreakTypeGuids: Set<String> = emptySet(),
    val strictMode: Boolean = false,
    val stopOnBreak: Boolean = true
)

/**
 * Callbacks for Pomodoro settings changes.
 */
interface PomodoroSettingsCallbacks {
    /**
     * Each numeric callback receives a value that NumberInputDialog has already parsed and
     * clamped. The three minute values use its default range of 1 to 999, so a typed 0 arrives as
     * 1.
     */
    fun onPomodoroLengthChange(minutes: Int)
    fun onShortBreakChange(minutes: Int)
    fun onLongBreakChange(minutes: Int)
    /**
     * Cycles arrive clamped to 2..10, so typing 12 reports 10 and typing 1 reports 2.
     */
    fun onCyclesChange(cycles: Int)
    /**
     * The daily goal is clamped to 0..50 and is the only numeric setting that can report zero.
     */
    fun onDailyGoalChange(goal: Int)
    /**
     * Both switch callbacks receive the requested new state, which is the negation of the checked
     * value the row was drawn with.
     */
    fun onStrictModeChange(enabled: Boolean)
    fun onStopOnBreakChange(enabled: Boolean)
    /**
     * Receives the whole selected set from the type picker, not a change list. Only
     * PomodoroSettingsScreen calls the two type callbacks; the modal never calls either.
     */
    fun onWorkTypesChange(guids: Set<String>)
    fun onBreakTypesChange(guids: Set<String>)
}

/**
 * Pomodoro Settings Modal.
 *
 * Dimmed overlay that dismisses on tap, holding a rounded panel with a title, a close button
 * and the grouped settings cards.
 */
@Composable
fun PomodoroSettingsModal(
    data: PomodoroSettingsData,
    callbacks: PomodoroSettingsCallbacks,
    onDismiss: () -> Unit
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    val onBackground = MaterialTheme.colorScheme.onBackground
    // A 50% black scrim is drawn behind the panel.
    val overlayColor = Color.Black.copy(alpha = 0.5f)

    // The full-screen scrim is clickable with no ripple indication, so a tap anywhere outside the
    // panel calls onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(overlayColor)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            ),
        contentAlignment = Alignment.Center
    ) {
        // The panel takes 92% of the width and at most 600dp of height. Its own no-op clickable
        // consumes taps inside it so they never reach the scrim; without it, tapping empty space
        // in the panel would close the modal.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .heightIn(max = 600.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(backgroundColor)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = {}
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 8.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A weight of 1 gives the title all the free width, which pushes the close
                    // button to the end edge.
                    Text(
                        text = stringResource(R.string.pomodoro_settings_title),
                        modifier = Modifier.weight(1f),
                        color = onBackground,
                        fontSize = 18.sp
                    )
                    // The close button dismisses the same way a scrim tap does, and uses the
                    // platform cancel string as its accessibility label.
                    IconButton(onClick = onDismiss) {
                        Icon(
                            painter = painterResource(R.drawable.ic_close),
                            contentDescription = stringResource(android.R.string.cancel),
                            modifier = Modifier.size(24.dp),
                            tint = onBackground.copy(alpha = 0.6f)
                        )
                    }
                }

                // The content takes the panel height left under the header and scrolls within it.
                // Here the type rows keep the default empty click handlers, so they show summaries
                // but open nothing.
                PomodoroSettingsContent(
                    data = data,
                    callbacks = callbacks,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Pomodoro Settings as a Screen (for navigation-based approach).
 * Task types and Active types select child sub-screens in Compose (TypeMultiSelectScreen).
 */
@Composable
fun PomodoroSettingsScreen(
    data: PomodoroSettingsData,
    callbacks: PomodoroSettingsCallbacks,
    onDismiss: () -> Unit
) {
    // Selects which of the three pages is shown and starts on the main settings page. It is held
    // with remember, so it returns to SETTINGS whenever this composable leaves and re-enters
    // composition.
    val navState = remember { mutableStateOf(SettingsNavigation.SETTINGS) }
    // This local copy is keyed on the caller's set and is reset whenever the caller passes a
    // different set. Between a picker's Done and that update, it lets the main page show the new
    // selection at once.
    val currentWorkTypes = remember(data.selectedWorkTypeGuids) { mutableStateOf(data.selectedWorkTypeGuids) }
    val currentBreakTypes = remember(data.selectedBreakTypeGuids) { mutableStateOf(data.selectedBreakTypeGuids) }

    // The summaries are rebuilt from the local selections, so any summary text the caller put in
    // data is replaced here. For example, selecting types named A, B and C gives "A, B +1".
    val updatedData = data.copy(
        workTypesSummary = buildTypesSummary(data.allTypes, currentWorkTypes.value),
        breakTypesSummary = buildTypesSummary(data.allTypes, currentBreakTypes.value),
        selectedWorkTypeGuids = currentWorkTypes.value,
        selectedBreakTypeGuids = currentBreakTypes.value
    )

    // Each change of navState animates the old page out and the new one in, and the lambda below
    // picks the page for the target value.
    AnimatedContent(
        targetState = navState.value,
        transitionSpec = {
            if (targetState != SettingsNavigation.SETTINGS) {
                // Moving to either picker slides the new page in from the right by its full width
                // while the settings page slides out to the left.
                slideInHorizontally { it } togetherWith slideOutHorizontally { -it }
            } else {
                // Returning to SETTINGS reverses the direction, so the picker exits to the right.
                slideInHorizontally { -it } togetherWith slideOutHorizontally { it }
            }
        },
        label = "settings_navigation"
    ) { targetState ->
        when (targetState) {
            SettingsNavigation.SETTINGS -> {
                // The main page receives the locally patched data, and its two type rows only
                // switch navState to a picker page.
                PomodoroSettingsMainScreen(
                    data = updatedData,
                    callbacks = callbacks,
                    onDismiss = onDismiss,
                    onTaskTypesClick = { navState.value = SettingsNavigation.WORK_TYPES },
                    onActiveTypesClick = { navState.value = SettingsNavigation.BREAK_TYPES }
                )
            }
            SettingsNavigation.WORK_TYPES -> {
                // The picker shows the full type tree with the current local selection, and Back
                // returns without changing anything. On Done, the result is stored locally first,
                // then reported, then the page switches back, so the main page already shows the
                // new summary when it reappears.
                TypeMultiSelectScreen(
                    title = stringResource(R.string.pomodoro_settings_task_types),
                    allTypes = data.allTypes,
                    selectedGuids = currentWorkTypes.value,
                    onNavigateBack = { navState.value = SettingsNavigation.SETTINGS },
                    onDone = { result ->
                        currentWorkTypes.value = result
                        callbacks.onWorkTypesChange(result)
                        navState.value = SettingsNavigation.SETTINGS
                    }
                )
            }
            SettingsNavigation.BREAK_TYPES -> {
                // Works like the task-type picker but edits the break selection and reports
                // through onBreakTypesChange.
                TypeMultiSelectScreen(
                    title = stringResource(R.string.pomodoro_settings_active_types),
                    allTypes = data.allTypes,
                    selectedGuids = currentBreakTypes.value,
                    onNavigateBack = { navState.value = SettingsNavigation.SETTINGS },
                    onDone = { result ->
                        currentBreakTypes.value = result
                        callbacks.onBreakTypesChange(result)
                        navState.value = SettingsNavigation.SETTINGS
                    }
                )
            }
        }
    }
}

/**
 * The transition checks only whether the target is SETTINGS, so every page other than SETTINGS
 * slides in from the right.
 */
private enum class SettingsNavigation {
    SETTINGS, WORK_TYPES, BREAK_TYPES
}

/**
 * Draws the full-screen main page: a top app bar whose back arrow calls onDismiss, which leaves
 * settings entirely rather than going back a page, above the shared content.
 */
@Composable
private fun PomodoroSettingsMainScreen(
    data: PomodoroSettingsData,
    callbacks: PomodoroSettingsCallbacks,
    onDismiss: () -> Unit,
    onTaskTypesClick: () -> Unit,
    onActiveTypesClick: () -> Unit
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    val onBackground = MaterialTheme.colorScheme.onBackground

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopAppBar(
            title = { Text(stringResource(R.string.pomodoro_settings_title)) },
            navigationIcon = {
                IconButton(onClick = onDismiss) {
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_back),
                        contentDescription = stringResource(R.string.common_back),
                        modifier = Modifier.size(24.dp),
                        tint = onBackground
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = backgroundColor,
                titleContentColor = onBackground
            )
        )

        // The content fills the height under the app bar, and here its type rows are wired to open
        // the pickers.
        PomodoroSettingsContent(
            data = data,
            callbacks = callbacks,
            onTaskTypesClick = onTaskTypesClick,
            onActiveTypesClick = onActiveTypesClick,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Main content shared between the Dialog and Screen versions.
 */
@Composable
fun PomodoroSettingsContent(
    data: PomodoroSettingsData,
    callbacks: PomodoroSettingsCallbacks,
    onTaskTypesClick: () -> Unit = {},
    onActiveTypesClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val backgroundColor = MaterialTheme.colorScheme.background
    val surfaceColor = MaterialTheme.colorScheme.surface
    val cardStyle = cardStyle
    val appThemeType = LocalAppThemeType.current
    // Under the Classic theme the cards lose their horizontal inset and become full-width bands;
    // other themes indent them by 12dp.
    val isClassic = appThemeType == AppThemeType.CLASSIC
    val horizontalPadding = if (isClassic) 0.dp else 12.dp

    val scrollState = rememberScrollState()
    // There is one visibility flag per numeric dialog. A row click sets its flag, and dismiss or
    // confirm clears it. Because the flags use remember, they reset when this content leaves
    // composition.
    var showPomodoroLengthDialog by remember { mutableStateOf(false) }
    var showShortBreakDialog by remember { mutableStateOf(false) }
    var showLongBreakDialog by remember { mutableStateOf(false) }
    var showCyclesDialog by remember { mutableStateOf(false) }
    var showDailyGoalDialog by remember { mutableStateOf(false) }

    // The context is needed to launch the system notification-settings screens.
    val context = androidx.compose.ui.platform.LocalContext.current

    // The caller's modifier comes first, so a host's weight still bounds the height. The Column
    // then fills that space and scrolls vertically inside it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(8.dp))

        // The type rows show the summary strings as given. An empty summary hides the value text,
        // leaving only the label and the chevron.
        SettingsCard(isClassic, horizontalPadding, surfaceColor, cardStyle) {
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_task_types),
                valueText = data.workTypesSummary,
                onClick = onTaskTypesClick
            )
            SettingsDivider()
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_active_types),
                valueText = data.breakTypesSummary,
                onClick = onActiveTypesClick
            )
        }

        Spacer(Modifier.height(12.dp))

        // Minute values are shown from data with a fixed "min" suffix. They change only after the
        // caller supplies new data following a callback.
        SettingsCard(isClassic, horizontalPadding, surfaceColor, cardStyle) {
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_pomodoro_length),
                valueText = "${data.pomodoroLengthMinutes} min",
                onClick = { showPomodoroLengthDialog = true }
            )
            SettingsDivider()
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_short_break),
                valueText = "${data.shortBreakMinutes} min",
                onClick = { showShortBreakDialog = true }
            )
            SettingsDivider()
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_long_break),
                valueText = "${data.longBreakMinutes} min",
                onClick = { showLongBreakDialog = true }
            )
        }

        Spacer(Modifier.height(12.dp))

        SettingsCard(isClassic, horizontalPadding, surfaceColor, cardStyle) {
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_cycles),
                valueText = data.numberOfCycles.toString(),
                onClick = { showCyclesDialog = true }
            )
            SettingsDivider()
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_daily_goal),
                valueText = stringResource(R.string.pomodoro_goal_value, data.dailyGoal.toString()),
                onClick = { showDailyGoalDialog = true }
            )
        }

        Spacer(Modifier.height(12.dp))

        SettingsCard(isClassic, horizontalPadding, surfaceColor, cardStyle) {
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_notifications),
                valueText = "",
                onClick = {
                    // Open the notification settings of the pomodoro channel, else the app's notification settings
                    try {
                        // Builds a channel-level notification settings intent for this package and
                        // the given channel id. If no activity handles it, startActivity throws
                        // ActivityNotFoundException and the catch opens the app-level notification
                        // settings page instead. Only that exception is caught.
                        val intent = Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
                        intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "POMODORO_CHANNEL_ID")
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
                        context.startActivity(intent)
                    }
                }
            )
            SettingsDivider()
            SettingsClickableRow(
                label = stringResource(R.string.pomodoro_settings_break_notifications),
                valueText = "",
                onClick = {
                    // Open the notification settings of the pomodoro break channel, else the app's notification settings
                    try {
                        // Follows the same fallback pattern as the row above; the two rows differ
                        // only in the channel id they pass.
                        val intent = Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
                        intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "POMODORO_BREAK_CHANNEL_ID")
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
                        context.startActivity(intent)
                    }
                }
            )
        }

        Spacer(Modifier.height(12.dp))

        SettingsCard(isClassic, horizontalPadding, surfaceColor, cardStyle) {
            // Switch state comes straight from data, and the toggles go directly to the callbacks
            // as function references, so a switch stays where it is until the caller passes
            // updated data.
            SettingsSwitchRow(
                label = stringResource(R.string.pomodoro_settings_strict_mode),
                checked = data.strictMode,
                onCheckedChange = callbacks::onStrictModeChange
            )
            SettingsDivider()
            SettingsSwitchRow(
                label = stringResource(R.string.pomodoro_settings_stop_on_break),
                checked = data.stopOnBreak,
                onCheckedChange = callbacks::onStopOnBreakChange
            )
        }

        Spacer(Modifier.height(16.dp))
    }

    // The dialogs are composed after the Column. An AlertDialog opens in its own window, so this
    // placement does not affect where it appears. Each dialog starts from the value currently in
    // data.
    if (showPomodoroLengthDialog) {
        NumberInputDialog(
            title = stringResource(R.string.pomodoro_settings_pomodoro_length),
            currentValue = data.pomodoroLengthMinutes,
            unit = "min",
            onDismiss = { showPomodoroLengthDialog = false },
            onConfirm = {
                callbacks.onPomodoroLengthChange(it)
                showPomodoroLengthDialog = false
            }
        )
    }

    if (showShortBreakDialog) {
        NumberInputDialog(
            title = stringResource(R.string.pomodoro_settings_short_break),
            currentValue = data.shortBreakMinutes,
            unit = "min",
            onDismiss = { showShortBreakDialog = false },
            onConfirm = {
                callbacks.onShortBreakChange(it)
                showShortBreakDialog = false
            }
        )
    }

    if (showLongBreakDialog) {
        NumberInputDialog(
            title = stringResource(R.string.pomodoro_settings_long_break),
            currentValue = data.longBreakMinutes,
            unit = "min",
            onDismiss = { showLongBreakDialog = false },
            onConfirm = {
                callbacks.onLongBreakChange(it)
                showLongBreakDialog = false
            }
        )
    }

    // The cycles dialog narrows the range to 2..10 and passes an empty unit, so no suffix is
    // shown.
    if (showCyclesDialog) {
        NumberInputDialog(
            title = stringResource(R.string.pomodoro_settings_cycles),
            currentValue = data.numberOfCycles,
            unit = "",
            minValue = 2,
            maxValue = 10,
            onDismiss = { showCyclesDialog = false },
            onConfirm = {
                callbacks.onCyclesChange(it)
                showCyclesDialog = false
            }
        )
    }

    // The daily goal dialog allows 0..50, so a goal of zero can be confirmed.
    if (showDailyGoalDialog) {
        NumberInputDialog(
            title = stringResource(R.string.pomodoro_settings_daily_goal),
            currentValue = data.dailyGoal,
            unit = "",
            minValue = 0,
            maxValue = 50,
            onDismiss = { showDailyGoalDialog = false },
            onConfirm = {
                callbacks.onDailyGoalChange(it)
                showDailyGoalDialog = false
            }
        )
    }
}

/**
 * Settings card container. Full-width column for Classic, a horizontally padded Card otherwise.
 */
@Composable
private fun SettingsCard(
    isClassic: Boolean,
    horizontalPadding: Dp,
    surfaceColor: Color,
    cardStyle: CardStyle,
    content: @Composable () -> Unit
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    // In the Classic branch, the content sits in a plain full-width Column on the surface color.
    if (isClassic) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor)
                .bottomBorder(cardStyle),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    } else {
        // Other themes wrap the content in a padded Card that takes its shape and elevation from
        // cardStyle.
        val shape = cardStyle.shape
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalPadding)
                .bottomBorder(cardStyle),
            shape = shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}

@Composable
private fun SettingsClickableRow(
    label: String,
    valueText: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    // clickable comes before padding, so the whole padded row reacts to taps and shows the ripple,
    // not only the text area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = onBackground,
            fontSize = 16.sp
        )
        // An empty value skips both the value text and its spacer, leaving the label directly
        // beside the chevron.
        if (valueText.isNotEmpty()) {
            Text(
                text = valueText,
                color = onBackground.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
            Spacer(Modifier.width(8.dp))
        }
        // The chevron is decorative, so its content description is null.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = onBackground.copy(alpha = 0.5f)
        )
    }
}

@Composable
private fun SettingsDivider() {
    // Separates rows inside one card with a 1dp line at 10% of the onBackground color.
    HorizontalDivider(
        modifier = Modifier,
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f)
    )
}

@Composable
private fun SettingsSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    val primaryColor = MaterialTheme.colorScheme.primary
    // Tapping the row reports !checked, and the Switch reports its own new value. Both routes ask
    // for the same target state, and what is drawn follows only the checked parameter.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = { onCheckedChange(!checked) })
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = onBackground,
            fontSize = 16.sp
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = primaryColor,
                checkedTrackColor = primaryColor.copy(alpha = 0.5f)
            )
        )
    }
}

/**
 * Edits one integer in a dialog. The text field accepts only digits, and confirm parses, clamps
 * and hands the value to onConfirm. The dialog does not close itself: each caller clears its own
 * visibility flag in onDismiss and onConfirm.
 */
@Composable
private fun NumberInputDialog(
    title: String,
    currentValue: Int,
    unit: String,
    minValue: Int = 1,
    maxValue: Int = 999,
    onDismiss: () -> Unit,
    onConfirm: (Int) -> Unit
) {
    // The text is seeded from currentValue once. Because remember has no key, a change to
    // currentValue while the dialog is open does not update the field.
    var value by remember { mutableStateOf(currentValue.toString()) }

    // Tapping outside or pressing back triggers onDismissRequest. Confirm falls back to
    // currentValue when the text does not parse, for example when it is empty, and then clamps.
    // With cycles at 4 and range 2..10, "" gives 4, "12" gives 10 and "1" gives 2.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    val parsed = value.toIntOrNull() ?: currentValue
                    onConfirm(parsed.coerceIn(minValue, maxValue))
                }
            ) {
                Text("OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // Cancel reports nothing and leaves the stored value as it was.
                Text("Cancel")
            }
        },
        title = { Text(title) },
        text = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = value,
                    onValueChange = { newValue ->
                        if (newValue.isEmpty() || newValue.all { it.isDigit() }) {
                            // Any edit that contains a non-digit is rejected and the previous text
                            // stays, so a minus sign cannot be typed. Accepted text is cut to
                            // three characters, so the largest number that can be entered is 999,
                            // the default maximum.
                            value = newValue.take(3)
                        }
                    },
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true
                )
                // An empty unit hides both the suffix and its spacer.
                if (unit.isNotEmpty()) {
                    Spacer(Modifier.width(8.dp))
                    Text(unit)
                }
            }
        }
    )
}

// ============================================================================
// Previews — Light / Dark / Classic
// ============================================================================

@Preview(name = "Pomodoro Settings - Light", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun PomodoroSettingsLightPreview() {
    // The summaries are given as fixed strings because PomodoroSettingsContent displays them
    // unchanged and does not call buildTypesSummary.
    val data = PomodoroSettingsData(
        pomodoroLengthMinutes = 25,
        shortBreakMinutes = 5,
        longBreakMinutes = 15,
        numberOfCycles = 4,
        dailyGoal = 8,
        workTypesSummary = "3 types",
        breakTypesSummary = "Rest",
        strictMode = false,
        stopOnBreak = true
    )
    // Each preview wraps the content in TimeTrackTheme with a different AppThemeType, which also
    // sets what LocalAppThemeType reports to the content.
    TimeTrackTheme(AppThemeType.LIGHT) {
        PomodoroSettingsContent(data, PreviewCallbacks)
    }
}

@Preview(name = "Pomodoro Settings - Dark", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun PomodoroSettingsDarkPreview() {
    val data = PomodoroSettingsData(
        pomodoroLengthMinutes = 30,
        shortBreakMinutes = 10,
        longBreakMinutes = 20,
        numberOfCycles = 3,
        dailyGoal = 5,
        workTypesSummary = "Work",
        breakTypesSummary = "2 types",
        strictMode = true,
        stopOnBreak = false
    )
    // The dark preview turns strict mode on and stop-on-break off, so both switch states are
    // visible.
    TimeTrackTheme(AppThemeType.DARK) {
        PomodoroSettingsContent(data, PreviewCallbacks)
    }
}

/**
 * The Classic preview is pinned to the non-night UI mode and exercises the full-width card branch.
 */
@Preview(
    name = "Pomodoro Settings - Classic",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    widthDp = 360,
    heightDp = 800
)
@Composable
private fun PomodoroSettingsClassicPreview() {
    // Every numeric field uses the data class defaults here, so this preview shows 25/5/15
    // minutes, 4 cycles and a goal of 5.
    val data = PomodoroSettingsData(
        workTypesSummary = "Select at least 1 type",
        breakTypesSummary = "Select at least 1 type"
    )
    TimeTrackTheme(AppThemeType.CLASSIC) {
        PomodoroSettingsContent(data, PreviewCallbacks)
    }
}

// Shared no-op callbacks for all previews
private object PreviewCallbacks : PomodoroSettingsCallbacks {
    /**
     * Every callback is a no-op, so interacting with a preview changes nothing, since the values
     * come from fixed data.
     */
    override fun onPomodoroLengthChange(minutes: Int) {}
    override fun onShortBreakChange(minutes: Int) {}
    override fun onLongBreakChange(minutes: Int) {}
    override fun onCyclesChange(cycles: Int) {}
    override fun onDailyGoalChange(goal: Int) {}
    override fun onStrictModeChange(enabled: Boolean) {}
    override fun onStopOnBreakChange(enabled: Boolean) {}
    override fun onWorkTypesChange(guids: Set<String>) {}
    override fun onBreakTypesChange(guids: Set<String>) {}
}

/**
 * Builds a human-readable summary of selected types: up to two names, then "+N" for the rest.
 */
private fun buildTypesSummary(
    allTypes: List<TypeItemData>,
    selectedGuids: Set<String>
): String {
    // An empty selection returns an empty string before the tree is walked.
    if (selectedGuids.isEmpty()) return ""
    val names = mutableListOf<String>()
    // This local recursive function closes over names and selectedGuids and walks the tree
    // depth-first, adding each parent before its children. Names therefore come out in tree order,
    // not in the order they were selected.
    fun collectNames(types: List<TypeItemData>) {
        for (t in types) {
            if (selectedGuids.contains(t.guid)) {
                names.add(t.name)
            }
            // Children are searched whether or not their parent is selected, so a selected child
            // under an unselected parent is still found.
            if (t.children.isNotEmpty()) {
                collectNames(t.children)
            }
        }
    }
    collectNames(allTypes)
    // If no selected guid matches a type in the tree, the result is also empty.
    if (names.isEmpty()) return ""
    // One or two names are joined in full, for example "Work, Study".
    if (names.size <= 2) return names.joinToString(", ")
    // With more names, the first two are kept and the rest are counted, so five matches give "A, B
    // +3".
    return names.take(2).joinToString(", ") + " +${names.size - 2}"
}
