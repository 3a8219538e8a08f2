/*
 * Composables that draw the edit-log screen with fixed sample data, plus one icon. Three of them
 * only call EditLogScreenPreviewContent with no arguments. Two build an EditLogData by hand, one
 * in the RUNNING state and one in the STOPPED state. Both reuse the shared previewTypes,
 * previewAllTags and previewLastUsedTags values.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.SelectTagsData

@Composable
fun renderPreviewContent() {
    EditLogScreenPreviewContent()
}

@Composable
fun renderPreviewContentSecond() {
    EditLogScreenPreviewContent()
}

@Composable
fun renderRunningEntryPreview() {
    // Uses the RUNNING state with an empty suggestions list and an empty durationText. The
    // selectedTypeName passed to SelectTagsData is "Work", which matches the name of the type in
    // data.
    EditLogScreen(
        data = EditLogData(
            state = EditLogState.RUNNING,
            type = EditLogTypeItem(id = 1, name = "Work", category = "Projects"),
            tags = listOf("meeting", "important"),
            description = "Daily standup",
            timeStart = "23 Dec 2025",
            timeEnd = "09:00",
            suggestions = emptyList(),
            durationText = ""
        ),
        previewTypes = previewTypes,
        selectTagsData = SelectTagsData(
            allTags = previewAllTags,
            lastUsedTags = previewLastUsedTags,
            selectedTypeName = "Work"
        )
    )
}

@Composable
fun renderStoppedEntryPreview() {
    // Uses the STOPPED state with hasEndTime set to true and a single field item, Calories with
    // the value 650. The selectedTypeName is "Eat", which matches the type's name.
    EditLogScreen(
        data = EditLogData(
            state = EditLogState.STOPPED,
            type = EditLogTypeItem(id = 3, name = "Eat", category = ""),
            tags = listOf("lunch"),
            fields = listOf(EditLogFieldItem(id = 1L, label = "Calories", value = "650", false)),
            description = "Sushi place",
            hasEndTime = true,
            dateValue = "27 Jan 2026",
            timeValue = "12:30"
        ),
        previewTypes = previewTypes,
        selectTagsData = SelectTagsData(
            allTags = previewAllTags,
            lastUsedTags = previewLastUsedTags,
            selectedTypeName = "Eat"
        )
    )
}

@Composable
fun renderEditLogIcon() {
    // The contentDescription comes from a string resource, so accessibility services read a
    // localized label. The tint follows the current theme's primary color.
    Icon(
        painter = painterResource(R.drawable.ic_note),
        contentDescription = stringResource(R.string.edit_log),
        tint = MaterialTheme.colorScheme.primary
    )
}

@Composable
fun renderPreviewContentThird() {
    EditLogScreenPreviewContent()
}
