/*
 * Shows the compose settings screen and connects its three callbacks to the default
 * SharedPreferences. loadData reads every setting into a SettingsScreenData snapshot. That
 * snapshot is held in compose state, so assigning a new one redraws the screen. A list row opens a
 * single-choice dialog built from options. A switch goes through onToggle. Both end in changed,
 * which reloads the snapshot and posts a PreferenceChangeEvent. Some rows instead open other
 * settings activities, or the type picker, whose result becomes the current user's
 * comment-on-start or comment-on-stop type list.
 */
package io.timetrack.timetrackapp.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.GroupOnActivitiesChangeEvent
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent
import io.timetrack.timetrackapp.ui.common.BaseActivity
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.ui.overlay.FloatingTimerManager
import io.timetrack.timetrackapp.ui.settings.compose.ListPreferenceOption
import io.timetrack.timetrackapp.ui.settings.compose.SettingsScreen
import io.timetrack.timetrackapp.ui.settings.compose.SettingsScreenData
import io.timetrack.timetrackapp.ui.types.SelectTypesActivity
import io.timetrack.timetrackapp.utils.ContextUtils
import java.text.DateFormatSymbols
import java.util.Calendar
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

/**
 * The settings screen (compose SettingsScreen). Each setting is stored in the default
 * SharedPreferences under the key the screen reports, which is the key its readers use; every
 * change is announced with a PreferenceChangeEvent.
 */
class SettingsActivity : BaseActivity() {

    @Inject
    lateinit var bus: EventBus
    @Inject
    lateinit var formatManager: FormatManager
    @Inject
    lateinit var dateManager: DateManager
    @Inject
    lateinit var typeManager: TypeManager
    @Inject
    lateinit var floatingTimerManager: FloatingTimerManager

    private lateinit var preferences: SharedPreferences
    /**
     * Compose state: only reassigning the whole object triggers a redraw, which is why every
     * change calls loadData again.
     */
    private var screenData by mutableStateOf(SettingsScreenData())

    // The UserSettings list that the running type pick fills.
    private var commentTypesKey = COMMENT_ON_START

    /**
     * The returned ids are mapped to guids, and ids that findById does not know are dropped. The
     * result replaces the settings list chosen by commentTypesKey. A missing extra clears that
     * list, and a cancelled pick changes nothing.
     */
    private val typesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) {
            val guids = (data.getLongArrayExtra("type_ids") ?: LongArray(0)).toList()
                .mapNotNull { typeManager.findById(it)?.guid }
            val settings = userManager.currentUser().settings
            if (commentTypesKey == COMMENT_ON_START) {
                settings.commentOnStartTypes = guids
            } else {
                settings.commentOnStopTypes = guids
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored so that a pick result delivered after the activity was recreated still goes to
        // the list the user opened.
        commentTypesKey = savedInstanceState?.getString(STATE_COMMENT_TYPES_KEY) ?: COMMENT_ON_START
        setContentView(R.layout.activity_settings)
        setupToolbar()

        // Must be set before loadData, which reads every value from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        screenData = loadData()

        // The theme is resolved once here, so a theme change has to recreate the activity to take
        // effect.
        val themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(this))
        // The !! makes a layout without compose_view fail immediately rather than showing an empty
        // screen.
        findViewById<ComposeView>(R.id.compose_view)!!.setContent {
            TimeTrackTheme(themeType) {
                SettingsScreen(
                    data = screenData,
                    onItemClick = ::onItemClick,
                    onAction = ::onAction,
                    onToggle = ::onToggle
                )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_COMMENT_TYPES_KEY, commentTypesKey)
    }

    override fun onResume() {
        super.onResume()
        // The floating timer may have been switched on while the overlay permission was missing.
        screenData = loadData()
    }

    /**
     * d supplies each default, and s falls back to it when a key is missing or holds null. For
     * example, with no stored theme_mode, isAutoThemeMode depends on d.themeMode. The floating
     * timer state comes from its manager rather than from preferences.
     */
    private fun loadData(): SettingsScreenData {
        val d = SettingsScreenData()
        fun s(key: String, default: String) = preferences.getString(key, default) ?: default
        fun b(key: String, default: Boolean) = preferences.getBoolean(key, default)
        return SettingsScreenData(
            isAutoThemeMode = s("theme_mode", d.themeMode) == "auto",
            actionOnStart = s("action_on_start", d.actionOnStart),
            actionOnStartOptions = options("action_on_start"),
            minDuration = s("min_duration", d.minDuration),
            minDurationOptions = options("min_duration"),
            primaryTimer = s("primary_timer", d.primaryTimer),
            primaryTimerOptions = options("primary_timer"),
            // UserSettings reads a missing secondary timer as the total.
            secondaryTimer = s("secondary_timer", "total"),
            secondaryTimerOptions = options("secondary_timer"),
            notificationBarActivities = s("notification_bar_activities_pref", d.notificationBarActivities),
            notificationBarActivitiesOptions = options("notification_bar_activities_pref"),
            typesPerRow = s("types_per_row", d.typesPerRow),
            typesPerRowOptions = options("types_per_row"),
            pieViewMode = s("pie_view_mode", d.pieViewMode),
            pieViewModeOptions = options("pie_view_mode"),
            historyOrder = s("history_order", d.historyOrder),
            historyOrderOptions = options("history_order"),
            multiDay = s("multi_day", d.multiDay),
            multiDayOptions = options("multi_day"),
            themeMode = s("theme_mode", d.themeMode),
            themeModeOptions = options("theme_mode"),
            appTheme = s("app_theme", d.appTheme),
            appThemeOptions = options("app_theme"),
            dayTheme = s("day_theme", d.dayTheme),
            dayThemeOptions = options("day_theme"),
            nightTheme = s("night_theme", d.nightTheme),
            nightThemeOptions = options("night_theme"),
            // UserSettings reads a missing first day as the locale's.
            firstDayOfWeek = s("first_day_of_week", Calendar.getInstance().firstDayOfWeek.toString()),
            firstDayOfWeekOptions = options("first_day_of_week"),
            dayOffset = s("day_offset", d.dayOffset),
            dayOffsetOptions = options("day_offset"),
            widgetTheme = s("widget_theme", d.widgetTheme),
            widgetThemeOptions = options("widget_theme"),
            actionOnIntersection = s("action_on_intersection", d.actionOnIntersection),
            actionOnIntersectionOptions = options("action_on_intersection"),
            notificationBarFontColor = s("notification_bar_font_color", d.notificationBarFontColor),
            notificationBarFontColorOptions = options("notification_bar_font_color"),
            languageCode = s("lang_code", d.languageCode),
            languageCodeOptions = options("lang_code"),
            durationFormat = s("duration_format", d.durationFormat),
            durationFormatOptions = options("duration_format"),
            timePickerInterval = s("time_picker_interval_pref", d.timePickerInterval),
            timePickerIntervalOptions = options("time_picker_interval_pref"),
            showFullPath = b("show_full_path", d.showFullPath),
            warnOnStartStop = b("warn_on_start_stop", d.warnOnStartStop),
            displayDataInSlices = b("display_data_in_slices", d.displayDataInSlices),
            groupsOnActivitiesTab = b("groups_on_activities_tab", d.groupsOnActivitiesTab),
            reportIntersection = b("report_intersection", d.reportIntersection),
            displaySeconds = b("display_seconds", d.displaySeconds),
            csvGroupSeparateColumn = b("csv_group_in_separate_column", d.csvGroupSeparateColumn),
            displaySecondsInReport = b("display_seconds_in_report", d.displaySecondsInReport),
            keepScreenOn = b("keep_screen_on", d.keepScreenOn),
            floatingTimerEnabled = floatingTimerManager.isEnabled(),
            commentAutosuggest = b("comment_autosuggest", d.commentAutosuggest),
            topTabBar = b("top_tab_bar", d.topTabBar),
            fullSearch = b("full_search", d.fullSearch),
            showOldPicker = b("show_old_picker", d.showOldPicker),
            useComposeActivities = b("use_compose_activities", d.useComposeActivities),
            sendUsageStats = b("send_usage_stats", d.sendUsageStats),
            watchShowIcons = b("watch_show_icons", d.watchShowIcons),
            watchGridLayout = b("watch_grid_layout", d.watchGridLayout),
            watchShowTypeNames = b("watch_show_type_names", d.watchShowTypeNames),
            watchWarnOnStart = b("watch_warn_on_start", d.watchWarnOnStart),
            watchLoggingEnabled = b("watch_logging_enabled", d.watchLoggingEnabled)
        )
    }

    /**
     * Keys not listed here are ignored; list rows and switches arrive through onAction and
     * onToggle instead.
     */
    private fun onItemClick(key: String) {
        when (key) {
            "pomodoro_settings" -> startActivity(Intent(this, PomodoroSettingsActivity::class.java))
            "remind_settings" -> startActivity(Intent(this, RemindSettingsActivity::class.java))
            "countdown_settings" -> startActivity(Intent(this, CountdownSettingsActivity::class.java))
            "custom_csv" -> startActivity(Intent(this, CSVFormatActivity::class.java))
            "comment_on_start_types" -> selectCommentTypes(COMMENT_ON_START)
            "comment_on_stop_types" -> selectCommentTypes(COMMENT_ON_STOP)
        }
    }

    /**
     * The key is stored before launching so the result callback fills the matching list. Unknown
     * and deleted types are left out of the preselection.
     */
    private fun selectCommentTypes(key: String) {
        commentTypesKey = key
        val settings = userManager.currentUser().settings
        val guids = if (key == COMMENT_ON_START) settings.commentOnStartTypes else settings.commentOnStopTypes
        val typeIds = guids.mapNotNull { typeManager.findByGuid(it) }.filter { !it.isDeleted }.map { it.id }
        typesLauncher.launch(
            Intent(this, SelectTypesActivity::class.java).putExtra("type_ids", typeIds.toLongArray())
        )
    }

    /**
     * Offers the choices of a list setting; picking one stores it at once.
     */
    private fun onAction(key: String) {
        // A key without options has no dialog, so the tap does nothing.
        val options = options(key)
        if (options.isEmpty()) return
        // If nothing is stored, or the stored value is not among the options, indexOfFirst gives
        // -1 and no row starts checked.
        val current = preferences.getString(key, null)
        MaterialAlertDialogBuilder(this)
            .setSingleChoiceItems(options.map { it.label }.toTypedArray(), options.indexOfFirst { it.value == current }) { dialog, which ->
                dialog.dismiss()
                // which indexes the same options list the labels came from, so the stored value
                // matches the row that was tapped.
                onListValue(key, options[which].value)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * apply updates the in-memory preferences at once, so the loadData inside changed already sees
     * the new value.
     */
    private fun onListValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
        // The value is matched to the enum names ignoring case; a value that matches none falls
        // back to COLON.
        if (key == "duration_format") {
            formatManager.setDurationFormat(
                FormatManager.DurationFormat.values().firstOrNull { it.name.equals(value, true) }
                    ?: FormatManager.DurationFormat.COLON
            )
        }
        changed(key)
        // Recreating after changed means the event has already gone out. onCreate then rebuilds
        // the screen with the new theme.
        if (key in THEME_KEYS) {
            recreate()
        }
    }

    /**
     * The floating timer key is stored through its manager. Every other switch is written straight
     * to preferences.
     */
    private fun onToggle(key: String, value: Boolean) {
        if (key == FloatingTimerManager.PREF_FLOATING_TIMER_ENABLED) {
            if (value && !floatingTimerManager.canDrawOverlays()) {
                // Enabling without overlay permission also opens the system page for this package;
                // the switch is stored either way.
                startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            }
            // Stores the setting itself; the timer shows once the overlay is allowed.
            floatingTimerManager.setEnabled(value)
        } else {
            preferences.edit().putBoolean(key, value).apply()
        }
        // These keys need an extra effect before the generic event: the formatter's seconds flag,
        // or a separate event for the activities tab.
        when (key) {
            "display_seconds" -> formatManager.setDisplaySeconds(value)
            "groups_on_activities_tab" -> bus.post(GroupOnActivitiesChangeEvent())
        }
        changed(key)
    }

    /**
     * Reloads before posting, so the screen and the subscribers both see the stored value.
     */
    private fun changed(key: String) {
        screenData = loadData()
        bus.post(PreferenceChangeEvent(key))
    }

    /**
     * Each option pairs the stored value with its label; keys not listed here get an empty list.
     */
    private fun options(key: String): List<ListPreferenceOption> = when (key) {
        "action_on_start" -> listOf(o("none", getString(R.string.do_nothing)), o("pause", getString(R.string.pause_running)),
            o("stop", getString(R.string.stop_running)))
        "min_duration" -> listOf(o("0", getString(R.string.none)), o("30", getString(R.string.x_seconds, 30)),
            o("60", getString(R.string.one_minute)), o("120", getString(R.string.x_minutes, 2)), o("300", getString(R.string.x_minutes, 5)))
        "primary_timer" -> listOf(o("running", getString(R.string.running_time)), o("total", getString(R.string.total_time)))
        "secondary_timer" -> listOf(o("none", getString(R.string.none)), o("total", getString(R.string.total_time)),
            o("running", getString(R.string.running_time)), o("goal_left", getString(R.string.goal_time_left)))
        "notification_bar_activities_pref" -> listOf(o("running", getString(R.string.running)),
            o("all", getString(R.string.running_and_paused)), o("none", getString(R.string.none)))
        "types_per_row" -> (3..6).map { o(it.toString(), it.toString()) }
        "pie_view_mode" -> listOf(o("grouped", getString(R.string.groups)), o("types", getString(R.string.types)))
        "history_order" -> listOf(o("desc", getString(R.string.newest_first)), o("asc", getString(R.string.oldest_first)))
        "multi_day" -> listOf(o("main", getString(R.string.on_main_day)), o("all", getString(R.string.on_every_day)))
        "theme_mode" -> listOf(o("auto", getString(R.string.auto_theme_positive)), o("manual", getString(R.string.manual)))
        "app_theme", "day_theme", "night_theme" -> listOf(o("light", getString(R.string.light)),
            o("light_old", getString(R.string.classic)), o("dark", getString(R.string.dark)), o("black", getString(R.string.black)))
        "first_day_of_week" -> DateFormatSymbols().weekdays.let { names ->
            (Calendar.SUNDAY..Calendar.SATURDAY).map { o(it.toString(), names[it]) }
        }
        "day_offset" -> (0..23).map { o(it.toString(), "$it:00") }
        "widget_theme" -> listOf(o("dark", getString(R.string.dark)), o("light", getString(R.string.light)))
        "action_on_intersection" -> listOf(o("none", getString(R.string.do_nothing)), o("alert", getString(R.string.warn)),
            o("auto", getString(R.string.adjust_automatically)))
        "notification_bar_font_color" -> listOf(o("system", getString(R.string.system)), o("light", getString(R.string.light)),
            o("dark", getString(R.string.dark)))
        // A language is listed under its own name, as language pickers do.
        "lang_code" -> listOf(o("", getString(R.string.system_default)), o("en", "English"))
        "duration_format" -> listOf(o("colon", "1:30"), o("colon_with_seconds", "1:30:00"), o("hm", "1h 30m"),
            o("hms", "1h 30m 0s"), o("decimal", "1.5"), o("precise_decimal", "1.50"))
        "time_picker_interval_pref" -> listOf(1, 5, 10, 15, 30).map { o(it.toString(), getString(R.string.x_minutes, it)) }
        else -> emptyList()
    }

    private fun o(value: String, label: String) = ListPreferenceOption(value, label)

    companion object {
        // The two comment keys are also the onItemClick row keys and the values saved under
        // STATE_COMMENT_TYPES_KEY.
        private const val COMMENT_ON_START = "comment_on_start_types"
        private const val COMMENT_ON_STOP = "comment_on_stop_types"
        private const val STATE_COMMENT_TYPES_KEY = "comment_types_key"
        // Changing any of these keys recreates the activity so the new theme is applied.
        private val THEME_KEYS = setOf("theme_mode", "app_theme", "day_theme", "night_theme")
    }
}
