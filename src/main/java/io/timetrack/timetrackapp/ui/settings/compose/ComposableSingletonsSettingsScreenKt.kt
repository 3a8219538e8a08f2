/*
 * Holds Compose previews of SettingsScreen in which every callback does nothing. One uses default
 * SettingsScreenData, and the other adds two action-on-start options so that the choice list has
 * entries.
 */
package io.timetrack.timetrackapp.ui.settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun renderDefaultPreview() {
    // Every field is left at its default value, which shows the screen's baseline state.
    val data = SettingsScreenData()

    SettingsScreen(data = data, onItemClick = { }, onAction = { }, onToggle = { _, _ -> })
}

@Preview
@Composable
fun renderPreviewWithOptions() {
    // Two action-on-start options, so the preview shows the choice list filled in.
    val data = SettingsScreenData(
            actionOnStartOptions = listOf(
                    ListPreferenceOption("pause", "Pause running"),
                    ListPreferenceOption("stop", "Stop running")
            ),
    )

    SettingsScreen(data, onItemClick = { }, onAction = { }, onToggle = { _, _ -> })
}
