/*
 * Names three field kinds, HOUR, RECORD and PREDEFINED, in that order.
 */
package io.timetrack.timetrackapp.core.managers.backup

enum class BackupFieldType {
    HOUR,
    RECORD,
    PREDEFINED
}
