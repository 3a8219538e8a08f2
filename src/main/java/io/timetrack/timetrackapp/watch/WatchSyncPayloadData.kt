/*
 * Wraps the watch activity list, which defaults to empty.
 */
package io.timetrack.timetrackapp.watch

data class WatchSyncPayloadData(
    val activities: List<WatchActivityData> = emptyList(),
)
