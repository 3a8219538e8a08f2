/*
 * Holds a backed-up type UUID with a float value and maps it to a TypeField.
 */
package io.timetrack.timetrackapp.core.managers.backup

import io.timetrack.timetrackapp.core.model.TypeField
import java.util.UUID

data class BackupTypeField(
        val type: UUID,
        val value: Float) {
    fun toTypeField(): TypeField {
        return TypeField(0, 0, type.toString(), value, "")
    }
}
