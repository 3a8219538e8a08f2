/*
 * Enumerates three period lengths: day, week and month.
 */
package io.timetrack.timetrackapp.ui.types.history

enum class IntervalType {
    DAY,
    WEEK,
    MONTH
}
