/*
 * Backup-side goal periods: time-based periods, plus occurrence counts per period or in total.
 */
package io.timetrack.timetrackapp.core.managers.backup

enum class BackupGoalDurationType {
  PER_ACTIVITY,
  PER_INTERVAL,
  PER_DAY,
  PER_WEEK,
  PER_MONTH,
  PER_QUARTER,
  PER_YEAR,
  TOTAL,
  OCCURRENCES_PER_DAY,
  OCCURRENCES_PER_WEEK,
  OCCURRENCES_PER_MONTH,
  OCCURRENCES_PER_QUARTER,
  OCCURRENCES_PER_YEAR,
  OCCURRENCES_TOTAL
}
