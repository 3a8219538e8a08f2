/*
 * Lists the four states a timer can be in.
 */
package io.timetrack.timetrackapp.ui.activities.compose

enum class TimerState { IDLE, RUNNING, PAUSED, BREAK }
