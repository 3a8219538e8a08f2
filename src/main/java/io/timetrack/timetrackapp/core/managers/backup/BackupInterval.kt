/*
 * Backup form of an activity interval whose bounds are epoch seconds; toInterval rebuilds the
 * model interval.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import java.util.Date
import java.util.UUID

data class BackupInterval(
  val guid: UUID,
  val deleted: Boolean,
  val from: Long,
  val to: Long,
) {
  fun toInterval(): ActivityLogInterval {
    // Seconds are multiplied back to milliseconds, so sub-second parts lost on backup stay zero.
    return ActivityLogInterval(
      Date(1000 * from),
      Date(1000 * to)
    ).apply {
      guid = this@BackupInterval.guid.toString()
      isDeleted = this@BackupInterval.deleted
    }
  }
}
