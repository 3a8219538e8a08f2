/*
 * Holds the types, activities, goals, reports and fields of one backup, each starting as an empty
 * list.
 */
package io.timetrack.timetrackapp.core.managers.backup

class Backup {
    var types: List<BackupType> = ArrayList()

    var activities: List<BackupActivityLog> = ArrayList()

    var goals: List<BackupGoal> = ArrayList()

    var reports: List<BackupReport> = ArrayList()

    var fields: List<BackupField> = ArrayList()
}
