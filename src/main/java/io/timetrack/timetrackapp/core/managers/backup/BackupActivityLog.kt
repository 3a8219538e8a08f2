/*
 * Converts a backup activity record into an ActivityLog by turning the UUIDs into strings,
 * converting each interval through toInterval and scaling the start from seconds to milliseconds,
 * so a start of 90 becomes Date(90000).
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.ActivityLog
import java.util.Date
import java.util.UUID

data class BackupActivityLog(val guid: UUID,
                             val deleted: Boolean,
                             val typeGuid: UUID,
                             val intervals: List<BackupInterval>?,
                             val state: Int,
                             val start: Long?,
                             val comment: String?,
                             val tags: List<String>?)  {

  fun toActivityLog(): ActivityLog {
    val activityLog = ActivityLog()
    activityLog.guid = guid.toString()
    activityLog.isDeleted = deleted
    activityLog.typeGuid = typeGuid.toString()
    // A null interval list stays null rather than becoming an empty list.
    activityLog.intervals = this.intervals?.map { it.toInterval() }?.toMutableList()
    // state is an ordinal index into ActivityLogState, and a value outside the enum's range throws
    // ArrayIndexOutOfBoundsException.
    activityLog.state = ActivityLog.ActivityLogState.values()[state]
    // backup stores the start in seconds
    activityLog.start = start?.let { Date(it * 1000) }
    activityLog.comment = comment
    activityLog.tags = tags
    return activityLog
  }
}
