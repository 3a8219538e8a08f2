/*
 * UserSettings wraps a Prefser store and gives typed getters and setters for the app's
 * preferences. Each value sits under a string key, either a public constant or an inline literal,
 * and getters pass a default so an absent key yields that default without writing it. The nested
 * enums turn stored lowercase strings back into values and fall back to a fixed constant on
 * unrecognised input. The Prefser passed to the constructor is shared by all accessors. The
 * stacked daily bar chart flag is the one setting kept only in memory.
 */
package io.timetrack.timetrackapp.core.model;

import android.content.SharedPreferences;

import com.github.pwittchen.prefser.library.Prefser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class UserSettings {
    /**
     * These constants are the stored preference keys or values, not display text; renaming a value
     * leaves data saved under the old key unread. The constant name and its string can differ, as
     * here where DAY_START maps to "day_offset".
     */
    public static final String DAY_START = "day_offset";
    public static final String HISTORY_ORDER = "history_order";

    public static final String TOP_TAB_BAR = "top_tab_bar";

    public static final String FIRST_DAY_OF_WEEK = "first_day_of_week";
    public static final String THEME_MODE = "theme_mode";
    public static final String THEME_MODE_AUTO = "auto";
    public static final String THEME_MODE_MANUAL = "manual";

    public static final String NIGHT_THEME = "night_theme";
    public static final String DAY_THEME = "day_theme";

    public static final String COMMENT_AUTOSUGGEST = "comment_autosuggest";
    public static final String COMMENT_ON_START = "comment_on_start_types_pref";
    public static final String COMMENT_ON_STOP = "comment_on_stop_types_pref";

    public static final String FULL_SEARCH = "full_search";
    public static final String LANGUAGE_CODE = "lang_code";
    public static final String APP_THEME = "app_theme";
    public static final String THEME_LIGHT_OLD = "light_old";
    public static final String THEME_LIGHT = "light";
    public static final String THEME_DARK = "dark";
    public static final String THEME_BLACK = "black";
    public static final String DISPLAY_SECONDS = "display_seconds";
    public static final String ACTION_ON_INTERSECTION = "action_on_intersection";
    public static final String GROUPS_ON_ACTIVITIES_TAB = "groups_on_activities_tab";
    public static final String PLAY_SOUND_IN_SILENT_MODE = "play_sound_in_silent_mode";

    private Prefser prefser;
    /**
     * Unlike every other setting this flag never goes through prefser, so it starts false for each
     * new UserSettings and is lost with the instance.
     */
    private boolean reportStackedDailyBarChart;

    public boolean isReportStackedDailyBarChart() {
        return reportStackedDailyBarChart;
    }

    public void setReportStackedDailyBarChart(boolean reportStackedDailyBarChart) {
        this.reportStackedDailyBarChart = reportStackedDailyBarChart;
    }

    /**
     * Only the write is exposed here; the value is stored as a boolean under
     * PLAY_SOUND_IN_SILENT_MODE.
     */
    public void setPlaySoundInSilentMode(boolean value) {
        prefser.put(PLAY_SOUND_IN_SILENT_MODE, value);
    }

    /**
     * Each constant carries the string written to preferences, and toString returns that string,
     * so fromString matches stored text rather than constant names.
     */
    public enum ActionOnStart {
        ActionOnStartNone("none"),
        ActionOnStartPause("pause"),
        ActionOnStartStop("stop");

        private final String value;

        public static String toStoredValue(ActionOnStart v) { return v.value; }
        /**
         * Matching ignores case, so "STOP" gives ActionOnStartStop; null never matches because
         * equalsIgnoreCase(null) is false, so it falls through to the default.
         */
        public static ActionOnStart fromString(String value) {
            for (ActionOnStart a : ActionOnStart.values()) {
                if (a.toString().equalsIgnoreCase(value)) {
                    return a;
                }
            }

            // Any unrecognised or null stored value reads back as pause, the same value
            // getActionOnStart uses when the key is missing.
            return ActionOnStartPause;
        }

        ActionOnStart(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Stored strings are "running" and "total"; anything else read back becomes
     * PrimaryTimerCurrent.
     */
    public enum PrimaryTimer {
        PrimaryTimerCurrent("running"),
        PrimaryTimerTotal("total");

        private final String value;

        public static String toStoredValue(PrimaryTimer v) { return v.value; }
        public static PrimaryTimer fromString(String value) {
            for (PrimaryTimer a : PrimaryTimer.values()) {
                if (a.toString().equalsIgnoreCase(value)) {
                    return a;
                }
            }

            return PrimaryTimerCurrent;
        }

        PrimaryTimer(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * The fallback for unknown text (SecondaryTimerNone) differs from the getter's default for a
     * missing key (SecondaryTimerTotal): absent key gives Total, while a stored "xyz" gives None.
     */
    public enum SecondaryTimer {
        SecondaryTimerNone("none"),
        SecondaryTimerTotal("total"),
        SecondaryTimerCurrent("running"),
        SecondaryTimerGoalLeft("goal_left");

        public static String toStoredValue(SecondaryTimer v) { return v.value; }
        public static SecondaryTimer fromString(String value) {
            for (SecondaryTimer a : SecondaryTimer.values()) {
                if (a.toString().equalsIgnoreCase(value)) {
                    return a;
                }
            }

            return SecondaryTimerNone;
        }

        private final String value;

        SecondaryTimer(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * This enum has no toStoredValue; the getter uses toString for its default, and the setter
     * stores whatever raw string it is given.
     */
    public enum ActionOnIntersection {
        NONE("none"),
        ALERT("alert"),
        AUTO("auto");

        private final String value;

        /**
         * A stored string other than none, alert or auto, ignoring case, reads back as NONE.
         */
        public static ActionOnIntersection fromString(String value) {
            for (ActionOnIntersection a : ActionOnIntersection.values()) {
                if (a.toString().equalsIgnoreCase(value)) {
                    return a;
                }
            }

            return NONE;
        }

        ActionOnIntersection(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Stored strings are "grouped" and "types"; unknown text becomes PieViewModeTypesOnly,
     * matching the getter's default.
     */
    public enum PieViewMode {
        PieViewModeGrouped("grouped"),
        PieViewModeTypesOnly("types");

        private final String value;

        public static String toStoredValue(PieViewMode v) { return v.value; }
        public static PieViewMode fromString(String value) {
            for (PieViewMode a : PieViewMode.values()) {
                if (a.toString().equalsIgnoreCase(value)) {
                    return a;
                }
            }

            return PieViewModeTypesOnly;
        }

        PieViewMode(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Every persisted accessor dereferences this instance, so it must be non-null before any
     * getter or setter other than the report chart flag is used.
     */
    public UserSettings(Prefser prefser) {
        this.prefser = prefser;
    }

    public ActionOnStart getActionOnStart() {
        // The default is built from the enum's stored value, so a missing key goes through
        // fromString and yields ActionOnStartPause.
        String mode = ActionOnStart.toStoredValue(ActionOnStart.ActionOnStartPause);
        return ActionOnStart.fromString(prefser.get("action_on_start", String.class, mode));
    }

    public void setActionOnStart(ActionOnStart actionOnStart) {
        prefser.put("action_on_start", ActionOnStart.toStoredValue(actionOnStart));
    }

    /**
     * Writes the same "pie_view_mode" key that getPieViewMode reads.
     */
    public void setPiewViewMode(PieViewMode pieViewMode) {
        prefser.put("pie_view_mode", PieViewMode.toStoredValue(pieViewMode));
    }

    public PieViewMode getPieViewMode() {
        String mode = PieViewMode.toStoredValue(PieViewMode.PieViewModeTypesOnly);
        return PieViewMode.fromString(prefser.get("pie_view_mode", String.class, mode));
    }

    public PrimaryTimer getPrimaryTimer() {
        // The literal "running" is PrimaryTimerCurrent's stored value, so a missing key gives
        // PrimaryTimerCurrent.
        return PrimaryTimer.fromString(prefser.get("primary_timer", String.class, "running"));
    }

    public void setPrimaryTimer(PrimaryTimer timer) {
        prefser.put("primary_timer", PrimaryTimer.toStoredValue(timer));
    }

    public SecondaryTimer getSecondaryTimer() {
        String timer = SecondaryTimer.toStoredValue(SecondaryTimer.SecondaryTimerTotal);
        return SecondaryTimer.fromString(prefser.get("secondary_timer", String.class, timer));
    }

    public void setSecondaryTimer(SecondaryTimer timer) {
        prefser.put("secondary_timer", SecondaryTimer.toStoredValue(timer));
    }

    /**
     * Stored as a list through prefser; getTypeGuidsPreference also accepts the value if it was
     * saved as a string set.
     */
    public void setCommentOnStartTypes(List<String> ids) {
        prefser.put(COMMENT_ON_START, ids);
    }

    public List<String> getCommentOnStartTypes() {
        return getTypeGuidsPreference(COMMENT_ON_START);
    }

    public void setCommentOnStopTypes(List<String> ids) {
        prefser.put(COMMENT_ON_STOP, ids);
    }

    public List<String> getCommentOnStopTypes() {
        return getTypeGuidsPreference(COMMENT_ON_STOP);
    }

    /**
     * Reads the value as a list first; if prefser raises ClassCastException because the key holds
     * a string set, it reads the raw SharedPreferences set and copies it into a new ArrayList. A
     * missing key gives an empty list either way.
     */
    private List<String> getTypeGuidsPreference(String name) {
        try {
            // throws ClassCastException when the value is stored as a string set; then read it as such below
            return prefser.get(name, List.class, new ArrayList<>());
        } catch (ClassCastException ex) {
        }

        // This fallback bypasses prefser and reads the SharedPreferences it wraps directly.
        SharedPreferences sharedPrefs = prefser.getPreferences();
        Set<String> typeGuidSet = sharedPrefs.getStringSet(name, Collections.emptySet());
        // Copying gives a mutable list; a Set carries no defined order, so element order may
        // differ from how the ids were chosen.
        return new ArrayList<>(typeGuidSet);
    }

    public ActionOnIntersection getActionOnIntersection() {
        String action = ActionOnIntersection.NONE.toString();
        return ActionOnIntersection.fromString(prefser.get(ACTION_ON_INTERSECTION, String.class, action));
    }

    /**
     * The argument is stored as is; getActionOnIntersection maps any text it does not recognise to
     * NONE.
     */
    public void setActionOnIntersection(String action) {
        prefser.put(ACTION_ON_INTERSECTION, action);
    }

    public int getHistoryViewType() {
        return prefser.get("history_view_type", Integer.class, 0);
    }

    public void setHistoryViewType(int value) {
        prefser.put("history_view_type", value);
    }

    public int getHistoryRangeType() {
        // Defaults to 1, unlike the other view and range types here, which default to 0.
        return prefser.get("history_range_type", Integer.class, 1);
    }

    public void setHistoryRangeType(int value) {
        prefser.put("history_range_type", value);
    }

    public boolean isHistoryShowUnlogged() {
        return prefser.get("history_show_unlogged", Boolean.class, false);
    }

    public void setHistoryShowUnlogged(boolean value) {
        prefser.put("history_show_unlogged", value);
    }

    public boolean isDisplaySeconds() {
        return prefser.get(DISPLAY_SECONDS, Boolean.class, false);
    }

    public void setDisplaySeconds(boolean value) {
        prefser.put(DISPLAY_SECONDS, value);
    }

    public int getReportViewType() {
        return prefser.get("report_view_type", Integer.class, 0);
    }

    public void setReportViewType(int value) {
        prefser.put("report_view_type", value);
    }

    public boolean isIntersectionInStatsEnabled() {
        // Defaults to true, so intersections count in stats until turned off.
        return prefser.get("report_intersection", Boolean.class, true);
    }

    public void setIntersectionInStatsEnabled(boolean value) {
        prefser.put("report_intersection", value);
    }

    public int getPomodoroRangeType() {
        return prefser.get("pomodoro_range_type", Integer.class, 0);
    }

    public CountdownSettings getCountdownSettings() {
        // When the key is absent a new CountdownSettings is built on each call and not saved, so
        // changes to it persist only through setCountdownSettings.
        return prefser.get("countdown_settings", CountdownSettings.class, new CountdownSettings(Arrays.asList(5l, 10l), new ArrayList<>(), "alarm1", false));
    }

    public void setCountdownSettings(CountdownSettings pomodoroSettings) {
        prefser.put("countdown_settings", pomodoroSettings);
    }

    public PomodoroSettings getPomodoroSettings() {
        // Same pattern as countdown: a fresh default PomodoroSettings is returned per call when
        // nothing is stored.
        return prefser.get("pomodoro_settings", PomodoroSettings.class, new PomodoroSettings());
    }

    public void setPomodoroSettings(PomodoroSettings pomodoroSettings) {
        prefser.put("pomodoro_settings", pomodoroSettings);
    }

    public void setPomodoroRangeType(int value) {
        prefser.put("pomodoro_range_type", value);
    }

    public int getPomodoroViewType() {
        return prefser.get("pomodoro_view_type", Integer.class, 0);
    }

    public void setPomodoroViewType(int value) {
        prefser.put("pomodoro_view_type", value);
    }

    public boolean isPomodoroMode() {
        return prefser.get("pomodoro_enabled", Boolean.class, false);
    }

    public void setPomodoroMode(boolean value) {
        prefser.put("pomodoro_enabled", value);
    }

    public boolean isDisplayCommentAutosuggest() {
        return prefser.get(COMMENT_AUTOSUGGEST, Boolean.class, false);
    }

    public void setWarnOnStartStopPause(boolean warnOnStartStopPause) {
        prefser.put("warn_on_start_stop", warnOnStartStopPause);
    }

    public boolean isWarnOnStartStopPause() {
        return prefser.get("warn_on_start_stop", Boolean.class, false);
    }

    public String getCustomCSVFormat() {
        // An empty string is returned when no custom format has been saved.
        return prefser.get("csv_format", String.class, "");
    }

    public void setCustomCSVFormat(String format) {
        prefser.put("csv_format", format);
    }

    /**
     * The offset is stored as a string, for example "3", and parsed here. A ClassCastException
     * from a value saved under another type gives 0; only that exception is caught, so a
     * non-numeric string raises NumberFormatException.
     */
    public int getDayOffset() {
        try {
            return Integer.parseInt(prefser.get(DAY_START, String.class, "0"));
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public String getHistoryOrder() {
        // Returns the raw stored string, "desc" by default; callers interpret the value.
        return prefser.get(HISTORY_ORDER, String.class, "desc");
    }

    public String getLanguage() {
        // An empty string is returned when no language code is set.
        return prefser.get(LANGUAGE_CODE, String.class, "");
    }

    public String getTheme() {
        // Returns the raw theme string, THEME_LIGHT by default; any stored value, including
        // THEME_LIGHT_OLD, is returned unchanged.
        return prefser.get(APP_THEME, String.class, THEME_LIGHT);
    }

    public int getMinDuration() {
        // Stored as a string and parsed, with "0" when absent; no exception is caught here.
        return Integer.parseInt(prefser.get("min_duration", String.class, "0"));
    }

    public boolean isFullSearch() {
        return prefser.get(FULL_SEARCH, Boolean.class, true);
    }

    public boolean isTopBar() {
        return prefser.get(TOP_TAB_BAR, Boolean.class, false);
    }

    public int getFirstDayOfWeek() {
        // The default is the locale's first day from Calendar, turned into a string and parsed
        // back; for example Calendar.MONDAY gives "2" and then 2. Stored values use the same
        // Calendar day numbering.
        return Integer.parseInt(prefser.get(FIRST_DAY_OF_WEEK, String.class, Calendar.getInstance().getFirstDayOfWeek() + ""));
    }


    public boolean isGroupsOnActivitiesTab() {
        // Defaults to true, so groups appear on the activities tab until switched off.
        return prefser.get(GROUPS_ON_ACTIVITIES_TAB, Boolean.class, true);
    }

    public void setGroupsOnActivitiesTab(boolean value) {
        prefser.put(GROUPS_ON_ACTIVITIES_TAB, value);
    }

    public boolean isWatchLoggingEnabled() {
        // The watch settings below are plain booleans under inline keys; logging and grid layout
        // default to false, while warn on start, icons and type names default to true.
        return prefser.get("watch_logging_enabled", Boolean.class, false);
    }

    public void setWatchLoggingEnabled(boolean value) {
        prefser.put("watch_logging_enabled", value);
    }

    public boolean isWatchWarnOnStart() {
        return prefser.get("watch_warn_on_start", Boolean.class, true);
    }

    public void setWatchWarnOnStart(boolean value) {
        prefser.put("watch_warn_on_start", value);
    }

    public boolean isWatchGridLayout() {
        return prefser.get("watch_grid_layout", Boolean.class, false);
    }

    public void setWatchGridLayout(boolean value) {
        prefser.put("watch_grid_layout", value);
    }

    public boolean isWatchShowIcons() {
        return prefser.get("watch_show_icons", Boolean.class, true);
    }

    public void setWatchShowIcons(boolean value) {
        prefser.put("watch_show_icons", value);
    }

    public boolean isWatchShowTypeNames() {
        return prefser.get("watch_show_type_names", Boolean.class, true);
    }

    public void setWatchShowTypeNames(boolean value) {
        prefser.put("watch_show_type_names", value);
    }

}
