/*
 * Shows Compose previews of CountdownModeContent in idle, running, paused and expired states, each
 * built from a hand-made CountdownData and three empty callbacks so that button taps do nothing.
 * The RowScope helpers each emit one single-line Text from a string resource.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.timetrack.timetrackapp.R

@Composable
@Preview
private fun idleCountdownContent() {
    val data = CountdownData(state = CountdownState.IDLE)
    // Only the state is set here, so every other CountdownData field keeps its default value.
    CountdownModeContent(data, {}, {}, {})
}

@Composable
@Preview
private fun runningWorkContent() {
    // Times are in milliseconds. For example, 15 * 60 * 1000 = 900000 ms is the duration, which is
    // 600000 ms remaining plus 300000 ms elapsed.
    val data = CountdownData(
        state = CountdownState.RUNNING,
        selectedType = TypeItem(id = 1L, name = "Work"),
        durationMs = 15 * 60 * 1000L,
        timeRemainingMs = 10 * 60 * 1000L,
        timeElapsedMs = 5 * 60 * 1000L
    )
    CountdownModeContent(data, {}, {}, {})
}

@Composable
@Preview
private fun runningReadingContent() {
    val data = CountdownData(
        state = CountdownState.RUNNING,
        selectedType = TypeItem(id = 1L, name = "Reading"),
        durationMs = 25 * 60 * 1000L,
        timeRemainingMs = 20 * 60 * 1000L,
        timeElapsedMs = 5 * 60 * 1000L
    )
    CountdownModeContent(data, {}, {}, {})
}

@Composable
@Preview
private fun pausedStudyContent() {
    // Remaining plus elapsed still equals the duration here (8 + 7 = 15 minutes), matching the
    // running previews.
    val data = CountdownData(
        state = CountdownState.PAUSED,
        selectedType = TypeItem(id = 1L, name = "Study"),
        durationMs = 15 * 60 * 1000L,
        timeRemainingMs = 8 * 60 * 1000L,
        timeElapsedMs = 7 * 60 * 1000L
    )
    CountdownModeContent(data, {}, {}, {})
}

@Composable
@Preview
private fun expiredExerciseContent() {
    // The expired case is shown with zero remaining and elapsed equal to the full 900000 ms
    // duration.
    val data = CountdownData(
        state = CountdownState.EXPIRED,
        selectedType = TypeItem(id = 1L, name = "Exercise"),
        durationMs = 15 * 60 * 1000L,
        timeRemainingMs = 0L,
        timeElapsedMs = 15 * 60 * 1000L
    )
    CountdownModeContent(data, {}, {}, {})
}

// Row content: single-line label in the onBackground color
@Composable
private fun RowScope.rowOnBackgroundText() {
    Text(
        text = stringResource(R.string.settings_about_version),
        color = MaterialTheme.colorScheme.onBackground,
        maxLines = 1
    )
}

@Composable
private fun RowScope.rowPlainText() {
    Text(text = stringResource(R.string.settings_secondary_none), maxLines = 1)
}

/**
 * Same color and one-line limit as rowOnBackgroundText, but with the app-name resource.
 */
@Composable
private fun RowScope.rowOnBackgroundSecondText() {
    Text(
        text = stringResource(R.string.settings_about_app_name),
        color = MaterialTheme.colorScheme.onBackground,
        maxLines = 1
    )
}

/**
 * Shows the same resource as rowPlainText, with default text color.
 */
@Composable
private fun RowScope.rowPlainSecondText() {
    Text(text = stringResource(R.string.settings_secondary_none), maxLines = 1)
}
