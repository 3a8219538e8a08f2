/*
 * Backup form of a report with UUID references; toReport rebuilds the model report with string
 * guids.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.Report
import java.util.UUID

data class BackupReport(
  val guid: UUID,
  val deleted: Boolean,
  val name: String,
  val types: List<UUID>?,
  val tags: List<String>?,
  val field: UUID?,
  val rangeType: Int
) {
  fun toReport(): Report {
    return Report().apply {
      guid = this@BackupReport.guid.toString()
      isDeleted = this@BackupReport.deleted
      name = this@BackupReport.name
      typeGuids = types?.map { it.toString() }
      fieldGuid = field?.toString()
      tags = this@BackupReport.tags
      // rangeType is an ordinal index, so 2 selects the third ReportType constant; an out-of-range
      // value throws ArrayIndexOutOfBoundsException.
      type = Report.ReportType.values()[rangeType]
    }
  }
}
