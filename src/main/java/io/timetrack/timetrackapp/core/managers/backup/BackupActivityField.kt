/*
 * Pairs a field's UUID with its deleted flag in backup data.
 */
package io.timetrack.timetrackapp.core.managers.backup

import java.util.UUID

data class BackupActivityField(val guid: UUID,
                               val deleted: Boolean)
