/*
 * Five composable functions each build one fixed EditTypeData and pass it to EditTypeScreen with
 * lambdas that do nothing for every callback, so the screen shows a static state that edits, saves
 * or back presses cannot change. Colors come from Color.parseColor on hex strings, which gives a
 * packed ARGB Int. The functions share no state and need no call order.
 */
package io.timetrack.timetrackapp.ui.types.edit

import android.graphics.Color
import androidx.compose.runtime.Composable

/**
 * Sample states of EditTypeScreen, each rendered with no-op callbacks.
 */

@Composable
fun previewEmptyType() {
    // Blank name with isActive true; every field not named here takes the default declared by
    // EditTypeData.
    EditTypeScreen(
        data = EditTypeData(
            name = "",
            color = Color.parseColor("#4CAF50"), // Green
            isActive = true
        ),
        onNameChange = { },
        onPrivateChange = { },
        onActiveChange = { },
        onColorClick = { },
        onSaveClick = { },
        onDeleteClick = { },
        onBackClick = { }
    )
}

@Composable
fun previewWork() {
    // Sets both tags and calendarName on an inactive type, so both show at once with the active
    // switch off.
    EditTypeScreen(
        data = EditTypeData(
            name = "Work",
            color = Color.parseColor("#2196F3"), // Blue
            tags = listOf("Office", "Remote", "Meeting"),
            calendarName = "Work Calendar",
            isActive = false,
            isLoading = false
        ),
        onNameChange = { },
        onPrivateChange = { },
        onActiveChange = { },
        onColorClick = { },
        onSaveClick = { },
        onDeleteClick = { },
        onBackClick = { }
    )
}

@Composable
fun previewExercise() {
    // Has tags but no calendarName, unlike the calendar-only case in previewReading.
    EditTypeScreen(
        data = EditTypeData(
            name = "Exercise",
            color = Color.parseColor("#FF5722"), // Deep Orange
            tags = listOf("Gym", "Running"),
            isActive = true
        ),
        onNameChange = { },
        onPrivateChange = { },
        onActiveChange = { },
        onColorClick = { },
        onSaveClick = { },
        onDeleteClick = { },
        onBackClick = { }
    )
}

@Composable
fun previewSleep() {
    // The only sample with isPrivate set to true.
    EditTypeScreen(
        data = EditTypeData(
            name = "Sleep",
            color = Color.parseColor("#9C27B0"), // Purple
            isPrivate = true,
            isActive = false,
            isLoading = false
        ),
        onNameChange = { },
        onPrivateChange = { },
        onActiveChange = { },
        onColorClick = { },
        onSaveClick = { },
        onDeleteClick = { },
        onBackClick = { }
    )
}

@Composable
fun previewReading() {
    // Has calendarName but no tags.
    EditTypeScreen(
        data = EditTypeData(
            name = "Reading",
            color = Color.parseColor("#607D8B"), // Blue Grey
            calendarName = "Personal",
            isActive = true
        ),
        onNameChange = { },
        onPrivateChange = { },
        onActiveChange = { },
        onColorClick = { },
        onSaveClick = { },
        onDeleteClick = { },
        onBackClick = { }
    )
}
