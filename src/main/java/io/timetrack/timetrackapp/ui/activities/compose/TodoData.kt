/*
 * Groups to-do items into three lists that default to empty, marked @Stable for Compose.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Stable

@Stable
data class TodoData(
    val uncompleted: List<TodoItem> = emptyList(),
    val completedToday: List<TodoItem> = emptyList(),
    val notScheduledToday: List<TodoItem> = emptyList()
)
