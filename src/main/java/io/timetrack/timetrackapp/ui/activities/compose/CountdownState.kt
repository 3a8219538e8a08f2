package io.timetrack.timetrackapp.ui.activities.compose

/**
 * Countdown screen state.
 *
 * IDLE    → no timer running
 * RUNNING → timer counting down
 * PAUSED  → timer paused
 * EXPIRED → timer reached zero
 */
enum class CountdownState { IDLE, RUNNING, PAUSED, EXPIRED }
