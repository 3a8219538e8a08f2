/*
 * Provides white-background previews of the activity-type picker, two of the full screen and one
 * of the bottom sheet. All three pass the same previewTypes sample and a no-op selection callback.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewTypeList() {
    SelectTypeScreen(types = previewTypes, onTypeSelected = {})
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewTypeScreen() {
    SelectTypeScreen(types = previewTypes, onTypeSelected = {})
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun PreviewTypeBottomSheet() {
    // The sheet takes its heading as a separate title argument.
    SelectTypeBottomSheet(
        types = previewTypes,
        onTypeSelected = {},
        title = "Select Activity Type",
    )
}
