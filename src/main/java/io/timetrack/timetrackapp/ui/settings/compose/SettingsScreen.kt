/*
 * Draws a vertically scrolling settings screen from one SettingsScreenData snapshot, split into
 * titled categories of rows. Each row is one of three stateless kinds, and each reports taps
 * through its own callback with a string key. Navigation rows call onItemClick, list rows call
 * onAction, and checkbox rows call onToggle with the requested new value. The screen keeps no
 * state except its scroll position, so a change shows only after the caller recomposes with
 * updated data. The theme type is read once in SettingsScreen and passed to every category, where
 * it selects a flat full-width layout or an inset card.
 */
package io.timetrack.timetrackapp.ui.settings.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.LocalAppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.bottomBorder
import io.timetrack.timetrackapp.ui.common.cardStyle

/**
 * Builds all categories in a fixed top-to-bottom order and wires each row to a literal key. Keys
 * must match what the three callbacks expect, because they are the only link between a row and the
 * preference it edits. Rows inside a category are separated by SettingsDivider calls placed by
 * hand, so adding or removing a row means adjusting the dividers around it.
 */
@Composable
fun SettingsScreen(
    data: SettingsScreenData,
    onItemClick: (String) -> Unit,
    onAction: (String) -> Unit,
    onToggle: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Theme colors are read once here and passed down, so every category and divider uses the same
    // values within one composition.
    val backgroundColor = MaterialTheme.colorScheme.background
    val surfaceColor = MaterialTheme.colorScheme.surface
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    // Copies the imported cardStyle value into a local of the same name, and this local is what
    // each SettingsCategory call receives.
    val cardStyle = cardStyle
    // True only for AppThemeType.CLASSIC; every other theme type gets the inset card layout.
    val isClassicTheme = LocalAppThemeType.current == AppThemeType.CLASSIC
    // Used by SettingsCategory both as the card's side inset and as extra title indent, e.g. 12.dp
    // gives a 28.dp title start (16 + 12), while classic gives 0.dp and a 16.dp start.
    val horizontalContentPadding = if (isClassicTheme) 0.dp else 12.dp
    // Remembered so the scroll offset survives recomposition when the caller passes new data after
    // a toggle or selection.
    val scrollState = rememberScrollState()

    // The background is applied before verticalScroll, so it fills the visible area, while the
    // scrolled content can extend past it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(scrollState)
    ) {
        // Top gap before the first category title; the categories below are separated by 12.dp
        // spacers.
        Spacer(modifier = Modifier.height(8.dp))

        // General
        SettingsCategory(
            title = stringResource(R.string.general_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // The divider sits after the pomodoro row inside the same condition, so hiding this
            // row leaves no divider above the reminder row.
            if (data.showPomodoroSettings) {
                SettingsNavigationRow(
                    title = stringResource(R.string.pomodoro_preferences),
                    onClick = { onItemClick("pomodoro_settings") }
                )
                SettingsDivider(onBackgroundColor)
            }
            // The reminder row is always shown and is the only fixed row in this category, so each
            // optional row attaches its own divider on the side facing it.
            SettingsNavigationRow(
                title = stringResource(R.string.remind_preferences),
                onClick = { onItemClick("remind_settings") }
            )
            // Here the divider comes before the row, so the category never ends with a divider
            // when countdown settings are hidden.
            if (data.showCountdownSettings) {
                SettingsDivider(onBackgroundColor)
                SettingsNavigationRow(
                    title = stringResource(R.string.countdown_preferences),
                    onClick = { onItemClick("countdown_settings") }
                )
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Base Settings
        SettingsCategory(
            title = stringResource(R.string.base_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // Shows the label of the first option whose value equals the stored value, and falls
            // back to the raw stored string when none matches or the option list is empty. For
            // example, a stored value "x" with no option "x" displays "x". Every list row below
            // repeats this lookup on its own option list and value.
            SettingsListRow(
                title = stringResource(R.string.action_on_start_pref_title),
                value = data.actionOnStartOptions.firstOrNull { it.value == data.actionOnStart }?.label ?: data.actionOnStart,
                onClick = { onAction("action_on_start") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.min_duration),
                value = data.minDurationOptions.firstOrNull { it.value == data.minDuration }?.label ?: data.minDuration,
                onClick = { onAction("min_duration") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.primary_timer_pref_title),
                value = data.primaryTimerOptions.firstOrNull { it.value == data.primaryTimer }?.label ?: data.primaryTimer,
                onClick = { onAction("primary_timer") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.secondary_timer_pref_title),
                value = data.secondaryTimerOptions.firstOrNull { it.value == data.secondaryTimer }?.label ?: data.secondaryTimer,
                onClick = { onAction("secondary_timer") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.notification_bar_activities_pref_title),
                value = data.notificationBarActivitiesOptions.firstOrNull { it.value == data.notificationBarActivities }?.label ?: data.notificationBarActivities,
                onClick = { onAction("notification_bar_activities_pref") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.types_per_row_preference_title),
                value = data.typesPerRowOptions.firstOrNull { it.value == data.typesPerRow }?.label ?: data.typesPerRow,
                onClick = { onAction("types_per_row") }
            )
            SettingsDivider(onBackgroundColor)
            // The checkbox shows data.showFullPath as given; tapping sends the negated value under
            // "show_full_path" and does not change the box until data changes.
            SettingsCheckboxRow(
                title = stringResource(R.string.show_full_path),
                checked = data.showFullPath,
                onCheckedChange = { onToggle("show_full_path", it) }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Confirmation
        SettingsCategory(
            title = stringResource(R.string.confirmation_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // This category has one row, so it has no dividers.
            SettingsCheckboxRow(
                title = stringResource(R.string.warnOnStartStop_pref_title),
                subtitle = stringResource(R.string.warnOnStartStop_pref_summary),
                checked = data.warnOnStartStop,
                onCheckedChange = { onToggle("warn_on_start_stop", it) }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Appearance
        SettingsCategory(
            title = stringResource(R.string.appearance_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // The pie view mode row uses the same label lookup and raw-value fallback as the Base
            // Settings rows.
            SettingsListRow(
                title = stringResource(R.string.pie_view_mode_title),
                value = data.pieViewModeOptions.firstOrNull { it.value == data.pieViewMode }?.label ?: data.pieViewMode,
                onClick = { onAction("pie_view_mode") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.display_summary_data_in_slices_pref),
                subtitle = stringResource(R.string.display_summary_data_in_slices_summary),
                checked = data.displayDataInSlices,
                onCheckedChange = { onToggle("display_data_in_slices", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.history_order_pref_title),
                value = data.historyOrderOptions.firstOrNull { it.value == data.historyOrder }?.label ?: data.historyOrder,
                onClick = { onAction("history_order") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.multi_day_activities_title),
                value = data.multiDayOptions.firstOrNull { it.value == data.multiDay }?.label ?: data.multiDay,
                onClick = { onAction("multi_day") }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Advanced
        SettingsCategory(
            title = stringResource(R.string.advanced_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // The theme mode value decides which of the two branches below is drawn, through
            // data.isAutoThemeMode.
            SettingsListRow(
                title = stringResource(R.string.theme_mode_title),
                value = data.themeModeOptions.firstOrNull { it.value == data.themeMode }?.label ?: data.themeMode,
                onClick = { onAction("theme_mode") }
            )
            // This divider always follows theme mode, because one branch below always renders at
            // least one row.
            SettingsDivider(onBackgroundColor)
            // Together with the next condition on the same flag, exactly one branch runs: a single
            // app theme row when the mode is not automatic, or day and night rows when it is. Each
            // branch ends with its own divider, so the first-day-of-week row is always separated
            // from what comes before it.
            if (!data.isAutoThemeMode) {
                SettingsListRow(
                    title = stringResource(R.string.app_theme_title),
                    value = data.appThemeOptions.firstOrNull { it.value == data.appTheme }?.label ?: data.appTheme,
                    onClick = { onAction("app_theme") }
                )
                SettingsDivider(onBackgroundColor)
            }
            // Day and night theme rows appear only in automatic mode, and each has its own option
            // list and action key.
            if (data.isAutoThemeMode) {
                SettingsListRow(
                    title = stringResource(R.string.day_theme_title),
                    value = data.dayThemeOptions.firstOrNull { it.value == data.dayTheme }?.label ?: data.dayTheme,
                    onClick = { onAction("day_theme") }
                )
                SettingsDivider(onBackgroundColor)
                SettingsListRow(
                    title = stringResource(R.string.night_theme_title),
                    value = data.nightThemeOptions.firstOrNull { it.value == data.nightTheme }?.label ?: data.nightTheme,
                    onClick = { onAction("night_theme") }
                )
                SettingsDivider(onBackgroundColor)
            }
            SettingsListRow(
                title = stringResource(R.string.first_day_of_week_title),
                value = data.firstDayOfWeekOptions.firstOrNull { it.value == data.firstDayOfWeek }?.label ?: data.firstDayOfWeek,
                onClick = { onAction("first_day_of_week") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.day_offset_title),
                value = data.dayOffsetOptions.firstOrNull { it.value == data.dayOffset }?.label ?: data.dayOffset,
                onClick = { onAction("day_offset") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.widget_theme_title),
                value = data.widgetThemeOptions.firstOrNull { it.value == data.widgetTheme }?.label ?: data.widgetTheme,
                onClick = { onAction("widget_theme") }
            )
            SettingsDivider(onBackgroundColor)
            // These two navigation rows send different item keys, "comment_on_start_types" and
            // "comment_on_stop_types", to the same onItemClick callback.
            SettingsNavigationRow(
                title = stringResource(R.string.customize_comment_start_title),
                onClick = { onItemClick("comment_on_start_types") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsNavigationRow(
                title = stringResource(R.string.customize_comment_stop_title),
                onClick = { onItemClick("comment_on_stop_types") }
            )
            SettingsDivider(onBackgroundColor)
            // Unlike the other rows, this title is a literal string and not a string resource.
            SettingsNavigationRow(
                title = "Custom CSV",
                onClick = { onItemClick("custom_csv") }
            )
            SettingsDivider(onBackgroundColor)
            // The intersection action is a list row, while reporting intersections is a separate
            // checkbox further down with its own key.
            SettingsListRow(
                title = stringResource(R.string.action_on_intersection_pref_title),
                value = data.actionOnIntersectionOptions.firstOrNull { it.value == data.actionOnIntersection }?.label ?: data.actionOnIntersection,
                onClick = { onAction("action_on_intersection") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.groups_on_activities_tab),
                checked = data.groupsOnActivitiesTab,
                onCheckedChange = { onToggle("groups_on_activities_tab", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.report_intersection),
                checked = data.reportIntersection,
                onCheckedChange = { onToggle("report_intersection", it) }
            )
            SettingsDivider(onBackgroundColor)
            // Display seconds and display seconds in report are separate flags with separate keys,
            // "display_seconds" and "display_seconds_in_report".
            SettingsCheckboxRow(
                title = stringResource(R.string.pref_display_seconds),
                subtitle = stringResource(R.string.pref_display_seconds_summary),
                checked = data.displaySeconds,
                onCheckedChange = { onToggle("display_seconds", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.csv_group_separate_column_title),
                checked = data.csvGroupSeparateColumn,
                onCheckedChange = { onToggle("csv_group_in_separate_column", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.notification_bar_font_color_title),
                value = data.notificationBarFontColorOptions.firstOrNull { it.value == data.notificationBarFontColor }?.label ?: data.notificationBarFontColor,
                onClick = { onAction("notification_bar_font_color") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.display_seconds_in_report),
                checked = data.displaySecondsInReport,
                onCheckedChange = { onToggle("display_seconds_in_report", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.keep_screen_on_title),
                subtitle = stringResource(R.string.keep_screen_on_summary),
                checked = data.keepScreenOn,
                onCheckedChange = { onToggle("keep_screen_on", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.pref_floating_timer),
                subtitle = stringResource(R.string.pref_floating_timer_summary),
                checked = data.floatingTimerEnabled,
                onCheckedChange = { onToggle("floating_timer_enabled", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.comment_autosuggest_title),
                subtitle = stringResource(R.string.comment_autosuggest_summary),
                checked = data.commentAutosuggest,
                onCheckedChange = { onToggle("comment_autosuggest", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.pref_top_tab_bar),
                subtitle = stringResource(R.string.pref_top_tab_bar_summary),
                checked = data.topTabBar,
                onCheckedChange = { onToggle("top_tab_bar", it) }
            )
            SettingsDivider(onBackgroundColor)
            // The language code row shows the label of the matching option, or the raw code when
            // no option matches.
            SettingsListRow(
                title = stringResource(R.string.lang_code),
                value = data.languageCodeOptions.firstOrNull { it.value == data.languageCode }?.label ?: data.languageCode,
                onClick = { onAction("lang_code") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsListRow(
                title = stringResource(R.string.duration_format_pref_title),
                value = data.durationFormatOptions.firstOrNull { it.value == data.durationFormat }?.label ?: data.durationFormat,
                onClick = { onAction("duration_format") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.full_search_pref),
                subtitle = stringResource(R.string.full_search_pref_summary),
                checked = data.fullSearch,
                onCheckedChange = { onToggle("full_search", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.show_old_time_picker),
                checked = data.showOldPicker,
                onCheckedChange = { onToggle("show_old_picker", it) }
            )
            SettingsDivider(onBackgroundColor)
            // The action key here is "time_picker_interval_pref", which differs from the row's
            // data field name.
            SettingsListRow(
                title = stringResource(R.string.time_picker_interval_title),
                value = data.timePickerIntervalOptions.firstOrNull { it.value == data.timePickerInterval }?.label ?: data.timePickerInterval,
                onClick = { onAction("time_picker_interval_pref") }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.use_compose_activities_title),
                subtitle = stringResource(R.string.use_compose_activities_summary),
                checked = data.useComposeActivities,
                onCheckedChange = { onToggle("use_compose_activities", it) }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Wear
        SettingsCategory(
            title = stringResource(R.string.wear_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // Every row in this category is a checkbox, and the type-names row appears only in
            // grid layout.
            SettingsCheckboxRow(
                title = stringResource(R.string.watch_warn_on_start_title),
                subtitle = stringResource(R.string.watch_warn_on_start_summary),
                checked = data.watchWarnOnStart,
                onCheckedChange = { onToggle("watch_warn_on_start", it) }
            )
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.watch_show_icons_title),
                subtitle = stringResource(R.string.watch_show_icons_summary),
                checked = data.watchShowIcons,
                onCheckedChange = { onToggle("watch_show_icons", it) }
            )
            SettingsDivider(onBackgroundColor)
            // Toggling grid layout shows or hides the type-names row below only after the caller
            // passes back updated data.
            SettingsCheckboxRow(
                title = stringResource(R.string.watch_grid_layout_title),
                subtitle = stringResource(R.string.watch_grid_layout_summary),
                checked = data.watchGridLayout,
                onCheckedChange = { onToggle("watch_grid_layout", it) }
            )
            // The divider is inside the condition and placed before the row, so turning off grid
            // layout leaves exactly one divider between the grid layout and logging rows.
            if (data.watchGridLayout) {
                SettingsDivider(onBackgroundColor)
                SettingsCheckboxRow(
                    title = stringResource(R.string.watch_show_type_names_title),
                    checked = data.watchShowTypeNames,
                    onCheckedChange = { onToggle("watch_show_type_names", it) }
                )
            }
            // This divider is unconditional and separates the logging row from whichever row came
            // before it.
            SettingsDivider(onBackgroundColor)
            SettingsCheckboxRow(
                title = stringResource(R.string.watch_logging_enabled_title),
                subtitle = stringResource(R.string.watch_logging_enabled_summary),
                checked = data.watchLoggingEnabled,
                onCheckedChange = { onToggle("watch_logging_enabled", it) }
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // System
        SettingsCategory(
            title = stringResource(R.string.system_category),
            isClassicTheme = isClassicTheme,
            horizontalContentPadding = horizontalContentPadding,
            surfaceColor = surfaceColor,
            cardStyle = cardStyle,
            onBackgroundColor = onBackgroundColor
        ) {
            // The usage statistics checkbox is the only row in the System category.
            SettingsCheckboxRow(
                title = stringResource(R.string.send_usage_stats_title),
                subtitle = stringResource(R.string.send_usage_stats_summary),
                checked = data.sendUsageStats,
                onCheckedChange = { onToggle("send_usage_stats", it) }
            )
        }

        // Bottom gap after the last category, larger than the 12.dp gaps between categories.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Draws a dimmed title above its rows, then wraps the rows either in a flat full-width Column for
 * the classic theme or in a Card inset by horizontalContentPadding. The content lambda runs in a
 * ColumnScope in both cases, so callers write rows the same way for either theme.
 */
@Composable
private fun SettingsCategory(
    title: String,
    isClassicTheme: Boolean,
    horizontalContentPadding: Dp,
    surfaceColor: androidx.compose.ui.graphics.Color,
    cardStyle: io.timetrack.timetrackapp.ui.common.CardStyle,
    onBackgroundColor: androidx.compose.ui.graphics.Color,
    content: @Composable ColumnScope.() -> Unit
) {
    // The title is drawn at 60% alpha of the background text color, with no top padding, since
    // spacing above comes from the caller's spacers.
    Text(
        text = title,
        color = onBackgroundColor.copy(alpha = 0.6f),
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(
            start = if (isClassicTheme) 16.dp else 16.dp + horizontalContentPadding,
            end = 0.dp,
            top = 0.dp,
            bottom = 8.dp
        )
    )

    // Classic layout: no side inset, no shape or elevation, and only a surface background plus the
    // bottom border.
    if (isClassicTheme) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(surfaceColor)
                .bottomBorder(cardStyle)
        ) {
            content()
        }
    } else {
        // The horizontal padding comes before bottomBorder, so the border modifier works on the
        // inset area and not the full screen width. Shape and elevation come from cardStyle, and
        // the container color is the surface color passed in.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalContentPadding)
                .bottomBorder(cardStyle),
            shape = cardStyle.shape,
            colors = CardDefaults.cardColors(containerColor = surfaceColor),
            elevation = CardDefaults.cardElevation(defaultElevation = cardStyle.elevation)
        ) {
            // The Column inside the card stacks rows top-down and start-aligned, matching the
            // classic branch's Column.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    }
}

/**
 * Stateless checkbox row: both the whole row and the Checkbox itself report a change, and the row
 * sends the negation of checked. The box redraws only when the caller passes a new checked value.
 */
@Composable
private fun SettingsCheckboxRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    subtitle: String? = null,
    modifier: Modifier = Modifier
) {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground
    val primaryColor = MaterialTheme.colorScheme.primary
    // The 60% alpha color is shared by the subtitle text and the unchecked checkbox outline.
    val subtitleColor = onBackgroundColor.copy(alpha = 0.6f)

    // clickable is applied before padding, so the touch target includes the 16.dp and 14.dp
    // padding. heightIn keeps rows at least 52.dp tall even without a subtitle.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take all width left over after the Checkbox, so the box
        // stays at the trailing edge and long titles wrap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = onBackgroundColor,
                fontSize = 16.sp
            )
            // Only a null subtitle is skipped; an empty string still adds an empty Text line.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 14.sp
                )
            }
        }
        // The Checkbox forwards its own new value straight to onCheckedChange and has no local
        // state.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(
                checkedColor = primaryColor,
                uncheckedColor = subtitleColor
            )
        )
    }
}

/**
 * Draws a 1.dp line in the given color at 10% alpha, separating rows inside a category.
 */
@Composable
private fun SettingsDivider(
    color: androidx.compose.ui.graphics.Color
) {
    HorizontalDivider(
        thickness = 1.dp,
        color = color.copy(alpha = 0.1f)
    )
}

/**
 * Two-line row that shows a setting title and its current display value, and has no trailing
 * control. The only interaction is onClick, which the screen uses to report an action key.
 */
@Composable
private fun SettingsListRow(
    title: String,
    value: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground

    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .semantics { role = Role.Button }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = onBackgroundColor,
                fontSize = 16.sp
            )
            // The value line is always drawn, even when value is empty, so list rows keep a
            // two-line layout.
            Text(
                text = value,
                color = onBackgroundColor.copy(alpha = 0.6f),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Single-line row with a trailing chevron, used by the screen for entries that report an item key
 * through onItemClick.
 */
@Composable
private fun SettingsNavigationRow(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val onBackgroundColor = MaterialTheme.colorScheme.onBackground

    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .semantics { role = Role.Button }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all remaining width and keeps the 24.dp chevron at the end.
        Text(
            text = title,
            color = onBackgroundColor,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )
        // contentDescription is null, so the chevron is treated as decorative; the Button role on
        // the row describes the action.
        Icon(
            painter = painterResource(R.drawable.ic_keyboard_arrow_right_white_24dp),
            contentDescription = null,
            tint = onBackgroundColor.copy(alpha = 0.5f),
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Preview in the light theme with SettingsScreenData.default() and no-op callbacks, so taps and
 * toggles change nothing.
 */
@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 800, name = "Settings Screen - Light")
private fun SettingsScreenLightPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        SettingsScreen(
            data = SettingsScreenData.default(),
            onItemClick = {},
            onAction = {},
            onToggle = { _, _ -> }
        )
    }
}

/**
 * Same preview as the light one, but wrapped in the dark theme.
 */
@Composable
@Preview(showBackground = true, widthDp = 360, heightDp = 800, name = "Settings Screen - Dark")
private fun SettingsScreenDarkPreview() {
    TimeTrackTheme(AppThemeType.DARK) {
        SettingsScreen(
            data = SettingsScreenData.default(),
            onItemClick = {},
            onAction = {},
            onToggle = { _, _ -> }
        )
    }
}
