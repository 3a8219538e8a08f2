/*
 * Holds one bar of a chart: short label, numeric value, display text, and a full label that
 * defaults to the short label.
 */
package io.timetrack.timetrackapp.ui.types.statistics

data class TypeBarData(
    val label: String,
    val value: Float,
    val rawValue: String,
    val fullLabel: String = label
)
