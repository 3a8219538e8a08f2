/*
 * Holds display-ready strings: three figures and, for each, its change text against the previous
 * period.
 */
package io.timetrack.timetrackapp.ui.types.statistics

data class TypeStatsSummary(
    val averagePerDay: String,
    val averagePerActivity: String,
    val total: String,
    val averagePerDayChange: String,
    val averagePerActivityChange: String,
    val totalChange: String
)
