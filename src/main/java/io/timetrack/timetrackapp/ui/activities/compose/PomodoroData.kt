/*
 * Holds one immutable snapshot of the pomodoro timer screen. It covers timer state and selected
 * type, remaining and elapsed time, durations, progress toward a target, the available work and
 * break types, and flags that ask for type selectors.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Stable
import io.timetrack.timetrackapp.ui.common.TypeItemData

/**
 * Durations are in milliseconds, so the 25-minute default is 1,500,000 ms and the 5-minute break
 * is 300,000 ms. Updates come from copying an instance with new values.
 */
@Stable
data class PomodoroData(
    val state: TimerState = TimerState.IDLE,
    val selectedType: TypeItem? = null,
    val timeRemainingMs: Long = 25 * 60 * 1000L,
    val timeElapsedMs: Long = 0L,
    val workDurationMs: Long = 25 * 60 * 1000L,
    val breakDurationMs: Long = 5 * 60 * 1000L,
    val pomodoroCount: Int = 0,
    val pomodoroTarget: Int = 7,
    val nextBreakDurationMs: Long = 5 * 60 * 1000L,
    val workTypes: List<TypeItemData> = emptyList(),
    val breakTypes: List<TypeItemData> = emptyList(),
    val requestShowWorkTypeSelector: Boolean = false,
    val requestShowBreakTypeSelector: Boolean = false,
    val canBreak: Boolean = true,
    val isReset: Boolean = false,
    val isStartNewMode: Boolean = false
)
