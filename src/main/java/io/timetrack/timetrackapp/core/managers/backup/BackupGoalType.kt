/*
 * Goal kinds in backup form: cap a duration or reach it.
 */
package io.timetrack.timetrackapp.core.managers.backup

enum class BackupGoalType {
  LIMIT_DURATION,
  REACH_DURATION
}
