/*
 * Bundles types and activities with update markers, stopped ids and watch settings, and only types
 * and activities must be supplied.
 */
package io.timetrack.timetrackapp.watch

data class SyncData (
    val types: List<Type>,
    val activities: List<Activity>,
    val lastUpdate: Long = 0,
    val stopped: List<String> = listOf(),
    val maxUpdated : Long = 0,
    val messageId: String = "",
    val warnOnStart: Boolean = false,
    val actionOnStart: Int = 0,
    val minDuration: Int = 0,
    val majorTimer: Int = -1,
    val watchShowIcons: Boolean = true,
    val watchGridLayout: Boolean = false,
    val watchShowTypeNames: Boolean = true,
    val watchWarnOnStart: Boolean = true,
    val watchLoggingEnabled: Boolean = false
)
