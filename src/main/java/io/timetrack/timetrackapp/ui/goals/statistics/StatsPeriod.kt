/*
 * Period length for goal statistics: a day, a week or a month.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

enum class StatsPeriod {
    DAY, WEEK, MONTH
}
