/*
 * One chart entry: a short and a full label, a numeric value and its display text.
 */
package io.timetrack.timetrackapp.ui.types.history

data class TypeHistoryChartData(
    val label: String,
    val value: Float,
    val displayValue: String,
    val fullLabel: String
)
