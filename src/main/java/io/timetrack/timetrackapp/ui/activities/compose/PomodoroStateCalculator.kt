/*
 * Captures a pomodoro snapshot and delegates to the helper, which returns updated pomodoro data
 * paired with a flag.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlin.Pair

class PomodoroStateCalculator(
    private val helper: ActivitiesHelper,
    private val currentPomodoro: PomodoroData
) {
    fun calculate(): Pair<PomodoroData, Boolean> =
        helper.calculatePomodoroState(currentPomodoro)
}
