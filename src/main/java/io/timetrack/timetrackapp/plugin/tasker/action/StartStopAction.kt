/*
 * Lists the start, stop, pause, pomodoro and break commands, each paired with its string key.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

/**
 * Every key is distinct, so a given string matches at most one constant.
 */
enum class StartStopAction(val key: String) {
    ACTION_VALUE_START("io.timetrack.timetrackio.START"),
    ACTION_VALUE_START_AND_STOP_RUNNING("io.timetrack.timetrackio.START_AND_STOP"),
    ACTION_VALUE_START_AND_PAUSE_RUNNING("io.timetrack.timetrackio.START_AND_PAUSE"),
    ACTION_VALUE_START_OR_RESUME("io.timetrack.timetrackio.START_OR_RESUME"),
    ACTION_VALUE_STOP("io.timetrack.timetrackio.STOP"),
    ACTION_VALUE_PAUSE("io.timetrack.timetrackio.PAUSE"),
    ACTION_VALUE_START_POMODORO("io.timetrack.timetrackio.START_POMODORO"),
    ACTION_VALUE_START_BREAK("io.timetrack.timetrackio.START_BREAK")
}
