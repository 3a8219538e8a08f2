/*
 * Declares the hooks fired when pomodoro settings change: lengths arrive as whole minutes, counts
 * and goals as integers, and toggles as booleans.
 */
package io.timetrack.timetrackapp.ui.activities.compose

/**
 * Callbacks for Pomodoro settings changes.
 */
interface PomodoroSettingsCallbacks {
        fun onPomodoroLengthChange(minutes: Int)
        fun onShortBreakChange(minutes: Int)
        fun onLongBreakChange(minutes: Int)
        fun onCyclesChange(cycles: Int)
        fun onDailyGoalChange(goal: Int)
        /**
         * Type guids come as a set, so each guid appears at most once.
         */
        fun onWorkTypesChange(guids: Set<String>)
        fun onBreakTypesChange(guids: Set<String>)
        fun onStrictModeChange(enabled: Boolean)
        fun onStopOnBreakChange(enabled: Boolean)
}
