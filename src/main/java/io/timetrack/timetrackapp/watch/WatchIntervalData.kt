/*
 * Describes one interval inside an activity's intervals list, with start and finish as Long
 * values.
 */
package io.timetrack.timetrackapp.watch

data class WatchIntervalData(
    val guid: String = "",
    val start: Long = 0,
    val finish: Long = 0,
    val deleted: Boolean = false
)
