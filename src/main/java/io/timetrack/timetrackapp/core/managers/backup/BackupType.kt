/*
 * Holds one backed-up type record and turns it into a model object by copying its fields, with
 * UUIDs stored as strings.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import java.util.UUID

data class BackupType(
        val guid: UUID,
        val deleted: Boolean,
        val archived: Boolean,
        val name: String,
        val icon: String,
        val color: Int,
        val order: Int,
        val parentGuid: UUID?,
        val tags: List<String>?,
        val group: Boolean
) {
    fun toType(): Type {
        // The group flag picks the Group subclass; otherwise a plain Type.
        val type: Type = if (group) Group() else Type()
        type.guid = guid.toString()
        type.isDeleted = deleted
        type.isArchived = archived
        type.name = name
        type.imageId = icon
        type.order = order
        type.color = color
        // A null parent stays null instead of becoming a string.
        type.parentGuid = parentGuid?.toString()
        type.tags = tags
        return type
    }
}
