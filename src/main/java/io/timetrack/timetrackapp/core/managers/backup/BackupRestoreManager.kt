/*
 * Writes all synced entities to a JSON backup file and loads such a file back into the repository.
 * backup takes everything from syncRepository, maps each entity to a Backup record through the
 * private convert overloads and writes the result with Gson. restore parses a Backup, has each
 * record build its model object, passes all lists to syncRepository.sync in restore mode, then
 * resets manager caches and posts a SyncEvent.
 */
package io.timetrack.timetrackapp.core.managers.backup

import com.google.gson.Gson
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.FieldManager
import io.timetrack.timetrackapp.core.managers.GoalManager
import io.timetrack.timetrackapp.core.managers.ReportManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Field
import io.timetrack.timetrackapp.core.model.Goal
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Report
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.repository.SyncRepository
import io.timetrack.timetrackapp.core.sync.SyncEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileWriter
import java.io.Reader
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects
import java.util.UUID

class BackupRestoreManager(
  val typeManager: TypeManager,
  val activityManager: ActivityManager,
  val goalManager: GoalManager,
  val fieldManager: FieldManager,
  val reportManager: ReportManager,
  val syncRepository: SyncRepository,
  val eventBus: EventBus
) {
  /**
   * Interval and start times are cut to whole seconds by integer division, so 1234567 ms becomes
   * 1234; state is kept only as its enum ordinal.
   */
  private fun convert(a: ActivityLog): BackupActivityLog {
    val i = a.intervals.map {
      BackupInterval(
        UUID.fromString(it.guid),
        it.isDeleted,
        from = it.from.time / 1000,
        to = it.to.time / 1000
      )
    }
    return BackupActivityLog(
      guid = UUID.fromString(a.guid),
      deleted = a.isDeleted,
      typeGuid = UUID.fromString(a.typeGuid),
      intervals = i,
      state = a.state.ordinal,
      start = a.start?.let { it.time / 1000 },
      comment = a.comment,
      tags = a.tags
    )
  }

  /**
   * A null name or imageId makes requireNonNull throw, which aborts the whole backup; the last
   * flag records whether the type is a Group.
   */
  private fun convert(t: Type): BackupType {
    return BackupType(
      UUID.fromString(t.guid),
      t.isDeleted,
      t.isArchived,
      Objects.requireNonNull(t.name),
      Objects.requireNonNull(t.imageId),
      t.color,
      t.order,
      if (t.parentGuid != null) UUID.fromString(t.parentGuid) else null,
      t.tags,
      t is Group
    )
  }

  private fun convert(f: Field): BackupField {
    return BackupField(
      UUID.fromString(f.guid),
      f.isDeleted,
      Objects.requireNonNull(f.name),
      f.fieldType.ordinal,
      f.typeFields.map {
        BackupTypeField(Objects.requireNonNull(UUID.fromString(it.typeGuid)), it.value)
      }
    )
  }

  private fun convert(r: Report): BackupReport {
    return BackupReport(
      UUID.fromString(r.guid),
      r.isDeleted,
      r.name,
      r.typeGuids?.map { UUID.fromString(it) },
      r.tags,
      if (r.fieldGuid != null) UUID.fromString(r.fieldGuid) else null,
      r.type.ordinal
    )
  }

  /**
   * Goals reference types by numeric id, so the id-to-guid map is filtered to the goal's ids: with
   * {5→a, 7→b} and typeIds [7], the result is [b]; ids with no matching type are dropped.
   */
  private fun convert(g: Goal, types: Map<Long, String>): BackupGoal {
    val tids = types.filterKeys { g.typeIds.contains(it.toLong()) }.values.map { UUID.fromString(it) }
    return BackupGoal(
      UUID.fromString(g.guid),
      g.isDeleted,
      g.name,
      tids,
      g.tags,
      g.duration,
      g.isArchived,
      g.order,
      g.goalType.ordinal,
      g.goalDurationType.ordinal
    )
  }

  fun backup(externalRoot: File): File {
    val backup = Backup()
    val entities = syncRepository.findAllEntities()
    val types = entities.types
    // Built once and reused both for parent links and for goal type references, so it must exist
    // before either step.
    val parentIdToGuid = types.map { Pair(it.id, it.guid) }.toMap()
    // Resolve each type's parent guid from its parent id
    types.forEach { t -> t.parentId?.let {pid -> t.parentGuid = parentIdToGuid[pid] } }
    val t = types.map { itt -> convert(itt) }
    backup.types = t
    val g = entities.goals.map { worker -> convert(worker, parentIdToGuid) }
    backup.goals = g
    val f = entities.fields.map { f -> convert(f) }
    backup.fields = f
    val r = entities.reports.map { r -> convert(r) }
    backup.reports = r
    val a = entities.activityLogs.map { activity -> convert(activity) }
    backup.activities = a
    // The name has minute resolution, and FileWriter truncates an existing file, so a second
    // backup in the same minute replaces the first.
    val df: DateFormat = SimpleDateFormat("dd-MMM-yyyy_HH_mm")
    val fileName = String.format("backup-%s.ttbkp", df.format(Date()))
    val backupFile = File(externalRoot, fileName)
    // use closes the writer even if serialization throws.
    FileWriter(backupFile).use { fileWriter ->
      val gson = Gson()
      gson.toJson(backup, fileWriter)
    }
    return backupFile
  }

  /**
   * Every record is converted before sync is called, so a malformed entry throws before the
   * repository is touched.
   */
  fun restore(reader: Reader) {
    val gson = Gson()
    val backup = gson.fromJson(reader, Backup::class.java)
    val types = backup.types.map { t -> t.toType() }
    val activities =
      backup.activities.map { a -> a.toActivityLog() }
    val goals = backup.goals.map { g -> g.toGoal() }
    val fields = backup.fields.map { f -> f.toField() }
    val reports = backup.reports.map { r -> r.toReport() }
    syncRepository.sync(
      types,
      activities,
      goals,
      reports,
      fields,
      emptyList(),
      emptyList(),
      0,
      SyncRepository.SyncMode.RESTORE_BACKUP
    )
    // Runs after sync so these managers reload the restored data instead of serving stale cached
    // entries.
    typeManager.invalidateCache()
    activityManager.invalidateCache()
    goalManager.invalidateCache()
    // Tells subscribers that a sync finished.
    eventBus.post(SyncEvent(10, 10, 10, 10, 10, true))
  }
}
