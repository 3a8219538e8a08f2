package io.timetrack.timetrackapp.core.managers.backup

/**
 * Every section starts as an empty list, never null.
 */
class Backup {
    var types: MutableList<BackupType> = ArrayList()

    var activities: MutableList<BackupActivityLog> = ArrayList()

    var goals: MutableList<BackupGoal> = ArrayList()

    var reports: MutableList<BackupReport> = ArrayList()

    var fields: MutableList<BackupField> = ArrayList()
}
