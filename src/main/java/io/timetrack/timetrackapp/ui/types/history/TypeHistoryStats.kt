/*
 * Holds preformatted averages, a total and their change texts for one history period.
 */
package io.timetrack.timetrackapp.ui.types.history

data class TypeHistoryStats(
    val averagePerDay: String,
    val averagePerActivity: String,
    val total: String,
    val averagePerDayChange: String,
    val averagePerActivityChange: String,
    val totalChange: String
)
