/*
 * Previews the multi-select type screen with two different preselected id sets over the same
 * sample types, and defines the label for its confirm button.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewWorkTypes() {
    TypeMultiSelectScreen(
        title = "Select Work Types",
        types = previewTypes,
        selectedIds = setOf("deep-work", "meetings"),
        onToggle = {},
        onSave = {},
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewBreakTypes() {
    TypeMultiSelectScreen(
        title = "Select Break Types",
        types = previewTypes,
        selectedIds = setOf("sleep", "reading", "meditation"),
        onToggle = {},
        onSave = {},
    )
}

// Label of the confirm button, drawn in the primary color
@Composable
internal fun RowScope.OkButtonText() {
    // As a RowScope extension it can only be called inside row-scoped content, such as a button's.
    // It uses the platform's built-in OK string, so the label needs no app string resource.
    Text(
        text = stringResource(android.R.string.ok),
        color = MaterialTheme.colorScheme.primary,
    )
}
