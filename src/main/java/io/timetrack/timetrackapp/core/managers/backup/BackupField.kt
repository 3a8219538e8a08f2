/*
 * Converts a backup field record into a Field by turning its UUID into a string and converting
 * every attached type field through toTypeField.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.Field
import java.util.UUID

data class BackupField(val guid: UUID,
                       val deleted: Boolean,
                       val name: String,
                       val fieldType: Int,
                       val typeFields: List<BackupTypeField>) {
    fun toField(): Field {
        val field = Field()
        field.guid = guid.toString()
        field.name = name
        field.isDeleted = deleted
        // fieldType is read as an ordinal, so 0 selects the first FieldType constant and an
        // out-of-range value throws.
        field.fieldType = Field.FieldType.values()[fieldType]
        field.typeFields = typeFields.map { it.toTypeField() }.toMutableList()
        return field
    }
}
