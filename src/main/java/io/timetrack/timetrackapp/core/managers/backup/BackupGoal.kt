/*
 * Converts a backup goal into a Goal by turning its UUID and each type UUID into strings and
 * copying the name, tags, duration, order and flags.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.Goal
import java.util.UUID

data class BackupGoal(val guid: UUID,
                      val deleted: Boolean,
                      val name: String,
                      val types: List<UUID>,
                      val tags: Set<String>?,
                      val duration: Int,
                      val archived: Boolean,
                      val order: Int,
                      val goalType: Int,
                      val goalDurationType: Int)  {

  fun toGoal(): Goal {
    val goal = Goal()
    goal.guid = guid.toString()
    goal.isDeleted = deleted
    goal.name = name
    goal.typeGuids = types.map { it.toString() }.toMutableList()
    // Null tags are passed through unchanged.
    goal.tags = tags
    goal.duration = duration
    goal.order = order
    goal.isArchived = archived
    // goalType and goalDurationType are ordinal indexes, so goalType 1 selects the second GoalType
    // constant and any index outside the enum's range throws.
    goal.goalType = Goal.GoalType.values()[goalType]
    goal.goalDurationType = Goal.GoalDurationType.values()[goalDurationType]
    return goal
  }
}
