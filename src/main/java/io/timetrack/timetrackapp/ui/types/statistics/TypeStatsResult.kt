/*
 * Pairs the formatted summary texts with the per-day bars for one chart.
 */
package io.timetrack.timetrackapp.ui.types.statistics

data class TypeStatsResult(
    val summary: TypeStatsSummary,
    val barData: List<TypeBarData>
)
