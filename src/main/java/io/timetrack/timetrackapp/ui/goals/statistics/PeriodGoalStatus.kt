/*
 * Status of a goal within a statistics period: completed, not completed or pending.
 */
package io.timetrack.timetrackapp.ui.goals.statistics

enum class PeriodGoalStatus {
    COMPLETED,
    NOT_COMPLETED,
    PENDING
}
