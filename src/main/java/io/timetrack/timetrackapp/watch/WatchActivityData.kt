/*
 * Holds one activity with its intervals; every field has a default, so an empty list stands in
 * when none are given.
 */
package io.timetrack.timetrackapp.watch

data class WatchActivityData(
    val guid: String = "",
    val typeId: Int = 0,
    val state: Int = 0,
    val start: Long = 0,
    val lastUpdated: Long = 0,
    val deleted: Boolean = false,
    val intervals: List<WatchIntervalData> = emptyList()
)
