/*
 * Supplies a do-nothing PomodoroSettingsCallbacks whose every handler ignores its argument, so
 * settings UI can be rendered without changing any state.
 */
package io.timetrack.timetrackapp.ui.activities.compose

/**
 * Private, so only code in this file can pass it.
 */
private object PreviewCallbacks : PomodoroSettingsCallbacks {
    override fun onStrictModeChange(enabled: Boolean) {}
    override fun onStopOnBreakChange(enabled: Boolean) {}
    override fun onWorkTypesChange(guids: Set<String>) {}
    override fun onBreakTypesChange(guids: Set<String>) {}
    override fun onPomodoroLengthChange(minutes: Int) {}
    override fun onShortBreakChange(minutes: Int) {}
    override fun onLongBreakChange(minutes: Int) {}
    override fun onCyclesChange(cycles: Int) {}
    override fun onDailyGoalChange(goal: Int) {}
}
