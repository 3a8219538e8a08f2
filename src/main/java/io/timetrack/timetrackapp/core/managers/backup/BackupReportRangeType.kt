/*
 * Report date ranges in backup form, custom plus fixed periods.
 */
package io.timetrack.timetrackapp.core.managers.backup

enum class BackupReportRangeType {
  CUSTOM,
  TODAY,
  THIS_WEEK,
  THIS_MONTH,
  YESTERDAY,
  LAST_WEEK,
  LAST_MONTH,
  LAST_10_DAYS,
  LAST_30_DAYS,
}
