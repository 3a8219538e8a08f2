package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Composable

@Composable
fun renderTodoModeContent() {
    val sampleData = TodoData()
    TodoModeContent(
        data = sampleData,
        onStartItem = {},
        onCompleteOccurrence = {},
        onItemClick = {}
    )
}
