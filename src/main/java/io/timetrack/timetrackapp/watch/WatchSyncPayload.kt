/*
 * Watch sync message; every field defaults to empty or zero.
 */
package io.timetrack.timetrackapp.watch

data class WatchSyncPayload(
    val action: String = "",
    val messageId: String = "",
    val maxUpdated: Long = 0,
    val data: WatchSyncPayloadData = WatchSyncPayloadData(),
)
