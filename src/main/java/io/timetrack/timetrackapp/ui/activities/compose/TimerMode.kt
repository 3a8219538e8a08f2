/*
 * Lists the four modes a timer can run in.
 */
package io.timetrack.timetrackapp.ui.activities.compose

enum class TimerMode { USUAL, POMODORO, COUNTDOWN, TODO }
