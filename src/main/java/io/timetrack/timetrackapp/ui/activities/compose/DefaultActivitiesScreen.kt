package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Composable

// Activities screen in to-do mode with default data and callbacks that do nothing.
@Composable
fun defaultActivitiesScreen() {
    val data = ActivitiesScreenData(
        mode = TimerMode.TODO,
        todoData = TodoData(),
    )
    // Data is built once per composition and never updated, so taps, edits and drops leave the
    // screen unchanged.
    ActivitiesScreen(
        data = data,
        onStart = {},
        onStop = {},
        onTodoDone = {},
        onTodoCancel = {},
        onDelete = {},
        onTodoChange = {},
        onTodoEditSubmit = {},
        onTodoDeleteRequest = {},
        onTodoDropPreview = {},
        onTodoDropCommit = {},
        onTypeClick = {},
    )
}
