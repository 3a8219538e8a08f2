/*
 * Describes one activity row for display: its type, elapsed times in milliseconds, state, tags and
 * comment; secondaryElapsedMs is null when absent.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Stable

@Stable
data class ActivityItem(
    val id: Long = 0,
    val guid: String,
    val type: TypeItem,
    val primaryElapsedMs: Long,
    val secondaryElapsedMs: Long? = null,
    val state: ActivityState,
    val tags: List<String> = emptyList(),
    val comment: String = ""
)
