/*
 * Holds one bar's numeric value, raw text and success flag; fullLabel defaults to label.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

data class GoalBarData(
    val label: String,
    val value: Float,
    val rawValue: String,
    val isSuccess: Boolean,
    val fullLabel: String = label
)
