/*
 * Provides design-time previews of the tag picker screen and its bottom-sheet form, plus a small
 * icon composable. Each preview builds a SelectTagsData from fixed sample lists (previewAllTags,
 * previewLastUsedTags) and passes no-op callbacks, so toggling a tag in a preview changes nothing.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Preview(showBackground = true)
@Composable
private fun PreviewWithTags() {
    // Two ids are preselected here, so the screen shows more than one selected tag at once.
    SelectTagsScreen(
        data = SelectTagsData(
            selectedTagIds = listOf("work", "meeting"),
            allTags = previewAllTags,
            last3Tags = previewLastUsedTags,
            title = "Development",
        ),
        onToggle = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewEmptyTags() {
    // Every list is empty and the title is blank, to check how the screen lays out with nothing to
    // show.
    SelectTagsScreen(
        data = SelectTagsData(
            selectedTagIds = emptyList(),
            allTags = emptyList(),
            last3Tags = emptyList(),
            title = "",
        ),
        onToggle = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewUrgentTag() {
    SelectTagsScreen(
        data = SelectTagsData(
            selectedTagIds = listOf("urgent"),
            allTags = previewAllTags,
            last3Tags = previewLastUsedTags,
            title = "Work",
        ),
        onToggle = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewTagsBottomSheet() {
    // The sheet takes a heading separate from data.title, and the no-op onDismiss leaves the
    // preview with no close action.
    SelectTagsBottomSheet(
        data = SelectTagsData(
            selectedTagIds = listOf("work"),
            allTags = previewAllTags,
            last3Tags = previewLastUsedTags,
            title = "Meeting",
        ),
        onToggle = {},
        onDismiss = {},
        title = "Select Tags",
    )
}

// Small 16dp icon used inside the tag selection screen
@Composable
internal fun TagIcon() {
    // Both the painter and the accessibility label are looked up from resources when the
    // composable is drawn.
    Icon(
        painter = painterResource(2131231678),
        contentDescription = stringResource(2132017293),
        modifier = Modifier.size(16.dp),
    )
}
