/*
 * Three design previews render AboutScreen with fixed data and a row-click handler that does
 * nothing. Two of them pass identical data with the rate button shown and differ only in their
 * preview name. The third hides the rate button. Because no preview sets showDebugMenu, it keeps
 * its false default in all three.
 */
package io.timetrack.timetrackapp.ui.other.about

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview with rate app button shown.
 */
@Preview(name = "About Screen")
@Composable
fun previewAboutScreenRateShown() {
    val previewData = AboutScreenData(
        versionName = "3.5.0",
        showRateButton = true
    )

    AboutScreen(
        data = previewData,
        onRowClick = { }
    )
}

/**
 * Preview with rate app button hidden.
 */
@Preview(name = "About Screen - Rate Hidden")
@Composable
fun previewAboutScreenRateHidden() {
    val previewData = AboutScreenData(
        versionName = "3.5.0",
        showRateButton = false
    )

    AboutScreen(
        data = previewData,
        onRowClick = { }
    )
}

/**
 * Second preview with rate app button shown.
 */
@Preview(
    name = "About Screen - Rate Shown"
)
@Composable
fun previewAboutScreenRateShownAlt() {
    val previewData = AboutScreenData(
        versionName = "3.5.0",
        showRateButton = true
    )

    AboutScreen(
        data = previewData,
        onRowClick = { }
    )
}
