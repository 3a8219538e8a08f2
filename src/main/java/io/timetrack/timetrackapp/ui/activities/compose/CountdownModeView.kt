/*
 * Renders the countdown screen by picking one of three views from the state in CountdownData, and
 * sends the chosen durations or a cancel back through the callbacks it is given. The idle and
 * expired views keep their own remembered minute and second values from a picker wheel, and turn
 * them into a total of whole seconds only when Start is pressed. The running view derives a 0..1
 * fill fraction from the remaining and total milliseconds, animates it, and hands it to a Canvas
 * that draws a track circle and a progress arc. Each view shows the selected type's icon and name
 * when one is set. Previews render each state with fixed data.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.CompactDurationPickerWheel
import io.timetrack.timetrackapp.ui.common.DurationPickerWheel
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Main composable for the Countdown mode content.
 * Shows different UI based on countdown state:
 * - IDLE: wheel picker + Start
 * - RUNNING/PAUSED: circular timer + Cancel
 * - EXPIRED: alert + adjustable wheel + Start New/Dismiss
 */
@Composable
fun CountdownModeContent(
    countdownData: CountdownData,
    onStart: (durationSeconds: Long) -> Unit,
    onRestart: (durationSeconds: Long) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Dispatch on state alone; RUNNING and PAUSED share one view, so nothing here marks a paused
    // countdown differently from a running one.
    when (countdownData.state) {
        CountdownState.IDLE -> {
            // The idle selector keeps its own picker state and reports only a positive second
            // count through onStart.
            CountdownDurationSelector(
                onStart = onStart,
                modifier = modifier,
            )
        }

        CountdownState.RUNNING, CountdownState.PAUSED -> {
            CountdownRunningView(
                countdownData = countdownData,
                onCancel = onCancel,
                modifier = modifier,
            )
        }

        // In the expired view the restart callback is passed in as onStart, so its Start button
        // calls onRestart, while Dismiss calls onCancel.
        CountdownState.EXPIRED -> {
            CountdownExpiredView(
                countdownData = countdownData,
                onStart = onRestart,
                onCancel = onCancel,
                modifier = modifier,
            )
        }
    }
}

/**
 * Duration selector with wheel pickers for minutes and seconds.
 */
@Composable
private fun CountdownDurationSelector(
    onStart: (durationSeconds: Long) -> Unit,
    modifier: Modifier = Modifier,
    initialMinutes: Int = 0,
    initialSeconds: Int = 25,
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    // Held with remember, so the picked values persist across recompositions but reset to the
    // defaults once this selector leaves the composition, for example after a countdown starts and
    // later returns to IDLE.
    var minutes by remember { mutableIntStateOf(initialMinutes) }
    var seconds by remember { mutableIntStateOf(initialSeconds) }
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.countdown_set_duration),
            color = onBackground,
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Minutes go into the wheel's hour slot and seconds into its minute slot, and the callback
        // writes them back in the same order. Each change recomposes the Start button's enabled
        // check.
        DurationPickerWheel(
            hour = minutes,
            minute = seconds,
            value = 23,
            onTimeChange = { m, s ->
                minutes = m
                seconds = s
            },
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.primary,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // The total is computed from the latest picked values at click time. With the defaults of
        // 0 minutes and 25 seconds it is 0 * 60 + 25 = 25, so onStart(25L) is sent; with 2 minutes
        // and 30 seconds it is 150.
        Button(
            onClick = {
                val totalSeconds = minutes * 60 + seconds
                if (totalSeconds > 0) {
                    // The `enabled` flag below already blocks a zero total. The extra check in the
                    // click handler also ensures that onStart never receives 0.
                    onStart(totalSeconds.toLong())
                }
            },
            modifier = Modifier.width(200.dp),
            enabled = minutes > 0 || seconds > 0,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(stringResource(R.string.button_start))
        }
    }
}

/**
 * Running view with circular animation and countdown display.
 */
@Composable
private fun CountdownRunningView(
    countdownData: CountdownData,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    val primaryColor = MaterialTheme.colorScheme.primary
    val trackColor = MaterialTheme.colorScheme.surfaceVariant

    // Progress is the fraction already used: with 120000 ms remaining of 600000 it is 1 - 0.2 =
    // 0.8. A zero duration yields 0 instead of dividing by zero, and elapsed time plays no part in
    // the fraction.
    val progress = if (countdownData.durationMs > 0) {
        1f - (countdownData.timeRemainingMs.toFloat() / countdownData.durationMs.toFloat())
    } else {
        0f
    }
    // The value is clamped to 0..1, so a remaining time above the duration cannot draw a negative
    // arc and a negative remaining time cannot overfill it. The 300 ms tween makes the arc glide
    // between updates instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.coerceIn(0f, 1f),
        animationSpec = tween(300),
        label = "progress",
    )

    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Type indicator
        countdownData.selectedType?.let { type ->
            CountdownTypeIndicator(id = type.id, name = type.name, iconBitmap = type.iconBitmap)
            // The spacer sits inside the let block, so when no type is selected the gap disappears
            // as well and the timer moves up.
            Spacer(modifier = Modifier.height(24.dp))
        }

        // Circular timer
        Box(
            modifier = Modifier.size(280.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The canvas is 20 dp smaller than its box. A stroke is centred on the arc's bounds,
            // so half of the 8 dp width lies outside the 260 dp canvas, and the 10 dp margin on
            // each side gives it room.
            CountdownCircularTimer(
                progress = animatedProgress,
                color = primaryColor,
                trackColor = trackColor,
                modifier = Modifier.size(260.dp),
            )

            // Both texts are stacked on top of the canvas in the same Box, so they appear inside
            // the ring.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = formatTime(countdownData.timeRemainingMs),
                    style = TextStyle(
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Light,
                        fontFeatureSettings = "tnum",
                        color = onBackground,
                    ),
                )

                // A smaller, dimmed line shows elapsed time, formatted by the same formatTime as
                // the remaining time.
                Text(
                    text = formatTime(countdownData.timeElapsedMs),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontFeatureSettings = "tnum",
                        color = onBackground.copy(alpha = 0.6f),
                    ),
                )
            }
        }

        // Cancel has no confirmation step and passes the caller's onCancel straight through.
        Spacer(modifier = Modifier.height(32.dp))

        // Cancel button
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp),
        ) {
            Icon(
                imageVector = Icons.Default.Stop,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(stringResource(R.string.button_cancel))
        }
    }
}

/**
 * Expired view with alert and ability to adjust and restart.
 */
@Composable
private fun CountdownExpiredView(
    countdownData: CountdownData,
    onStart: (durationSeconds: Long) -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    val errorColor = MaterialTheme.colorScheme.error
    // The restart picker starts at 0 minutes and 5 seconds, so Start New Countdown is enabled as
    // soon as this view appears. Like the idle picker, it is remembered only while this view stays
    // in the composition.
    var adjustMinutes by remember { mutableIntStateOf(0) }
    var adjustSeconds by remember { mutableIntStateOf(5) }

    // Pulsing animation for the alert icon
    val infiniteTransition = rememberInfiniteTransition(label = "pulse")
    // Scale runs from 1 up to 1.15 over 600 ms, then back down over another 600 ms because of the
    // Reverse mode, giving a 1.2 s pulse that repeats for as long as the view is shown.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.15f,
        animationSpec = infiniteRepeatable(
            animation = tween(600),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "scale",
    )

    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Type indicator
        countdownData.selectedType?.let { type ->
            CountdownTypeIndicator(id = type.id, name = type.name, iconBitmap = type.iconBitmap)
            // The gap here is 16 dp rather than the 24 dp used in the running view, which keeps
            // the taller expired layout more compact.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Large pulsing alert icon
        Icon(
            imageVector = Icons.Default.Notifications,
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .scale(pulseScale),
            tint = errorColor,
        )

        // Scale is applied after size, so the pulse enlarges only the drawn icon; its 30 dp layout
        // slot and the spacing below it stay fixed.
        Spacer(modifier = Modifier.height(16.dp))

        // Large 00:00 display
        Text(
            text = "00:00",
            style = TextStyle(
                fontSize = 40.sp,
                fontWeight = FontWeight.Light,
                fontFeatureSettings = "tnum",
                color = errorColor,
            ),
        )

        // Elapsed time is still shown after expiry. In the expired preview it is 600000 ms, the
        // full duration.
        Text(
            text = formatTime(countdownData.timeElapsedMs),
            style = TextStyle(
                fontSize = 16.sp,
                fontFeatureSettings = "tnum",
                color = onBackground.copy(alpha = 0.6f),
            ),
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Adjusted duration picker for restart
        Text(
            text = stringResource(R.string.countdown_adjust_duration),
            color = onBackground,
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The picker gets the same minute-to-hour and second-to-minute slot mapping as the idle
        // wheel, in its compact form.
        CompactDurationPickerWheel(
            hour = adjustMinutes,
            minute = adjustSeconds,
            value = 23,
            onTimeChange = { m, s ->
                adjustMinutes = m
                adjustSeconds = s
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = MaterialTheme.colorScheme.primary,
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Start New Countdown button
        Button(
            onClick = {
                val totalSeconds = adjustMinutes * 60 + adjustSeconds
                if (totalSeconds > 0) {
                    // A total of 0 * 60 + 5 = 5 with the defaults is passed on here, which reaches
                    // the caller as onRestart(5L).
                    onStart(totalSeconds.toLong())
                }
            },
            modifier = Modifier.width(200.dp),
            enabled = adjustMinutes > 0 || adjustSeconds > 0,
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            // The label is a literal string here, while the idle Start button reads its label from
            // resources.
            Text("Start New Countdown")
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Dismiss button
        OutlinedButton(
            onClick = onCancel,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp),
        ) {
            // Dismiss shows text only and calls the same onCancel as Cancel in the running view.
            Text(
                "Dismiss",
                color = MaterialTheme.colorScheme.onBackground,
            )
        }
    }
}

/**
 * Circular timer that fills clockwise from 12 o'clock position.
 */
@Composable
private fun CountdownCircularTimer(
    progress: Float,
    color: Color,
    trackColor: Color,
    modifier: Modifier = Modifier,
) {
    // Density is read so that the dp stroke width can be converted to pixels for drawing.
    val density = LocalDensity.current
    // The conversion is keyed on density, so it is redone only when the density changes, not on
    // every frame of the progress animation.
    val strokeWidth = remember(density) { with(density) { 8.dp.toPx() } }

    Canvas(modifier = modifier) {
        // Angles start at 3 o'clock and grow clockwise. The full 360-degree sweep draws the track
        // ring, which shows everywhere the progress arc does not cover.
        drawArc(
            color = trackColor,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = strokeWidth),
        )

        // The arc is skipped entirely at zero progress, so a round cap is not drawn as a lone dot
        // at the top of the ring.
        if (progress > 0f) {
            // Starting at -90 degrees places the arc's origin at 12 o'clock. For a progress of 0.8
            // the sweep is 0.8 * 360 = 288 degrees clockwise, with rounded ends.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = progress * 360f,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
            )
        }
    }
}

/**
 * Shows the type's icon next to its name in a centred row. The id, name and optional bitmap are
 * passed to AsyncTypeImage at a fixed 24 dp size, and the name is drawn again as a title beside
 * it.
 */
@Composable
private fun CountdownTypeIndicator(
    id: Long,
    name: String,
    iconBitmap: Bitmap?,
) {
    val onBackground = MaterialTheme.colorScheme.onBackground

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        AsyncTypeImage(
            typeId = id,
            name = name,
            bitmap = iconBitmap,
            fontSize = 12.sp,
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = name,
            color = onBackground,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

// --- Previews ---

@Preview(showBackground = true, widthDp = 320, heightDp = 500, name = "Countdown - Idle")
@Composable
private fun CountdownIdlePreview() {
    // Each preview wraps the content in the theme and a Column, with callbacks that do nothing.
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            CountdownModeContent(
                countdownData = CountdownData(
                    state = CountdownState.IDLE,
                ),
                onStart = {},
                onRestart = {},
                onCancel = {},
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 500, name = "Countdown - Running")
@Composable
private fun CountdownRunningPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            // Remaining time is 120000 ms of a 600000 ms duration, giving a progress of 0.8 and a
            // 288-degree arc. The elapsed value is shown only as text and does not change the arc.
            CountdownModeContent(
                countdownData = CountdownData(
                    state = CountdownState.RUNNING,
                    timeRemainingMs = 120000L, // 2 minutes
                    timeElapsedMs = 120000L,
                    durationMs = 600000L, // 10 minutes
                ),
                onStart = {},
                onRestart = {},
                onCancel = {},
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 500, name = "Countdown - Paused")
@Composable
private fun CountdownPausedPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            // The data matches the running preview, so this preview shows that a PAUSED state
            // draws exactly the same view.
            CountdownModeContent(
                countdownData = CountdownData(
                    state = CountdownState.PAUSED,
                    timeRemainingMs = 120000L,
                    timeElapsedMs = 120000L,
                    durationMs = 600000L,
                ),
                onStart = {},
                onRestart = {},
                onCancel = {},
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 500, name = "Countdown - Expired")
@Composable
private fun CountdownExpiredPreview() {
    TimeTrackTheme(AppThemeType.LIGHT) {
        Column {
            // Remaining time is zero here, but the expired view does not read it. The view always
            // prints 00:00 and shows only elapsed time and the restart picker.
            CountdownModeContent(
                countdownData = CountdownData(
                    state = CountdownState.EXPIRED,
                    timeRemainingMs = 0L,
                    timeElapsedMs = 600000L,
                    durationMs = 600000L,
                ),
                onStart = {},
                onRestart = {},
                onCancel = {},
            )
        }
    }
}

@Preview(showBackground = true, widthDp = 320, heightDp = 500, name = "Countdown - Dark")
@Composable
private fun CountdownDarkPreview() {
    TimeTrackTheme(AppThemeType.DARK) {
        Column {
            // The dark theme is shown with 90000 ms remaining of 600000, giving 1 - 0.15 = 0.85
            // and an arc of 0.85 * 360 = 306 degrees.
            CountdownModeContent(
                countdownData = CountdownData(
                    state = CountdownState.RUNNING,
                    timeRemainingMs = 90000L,
                    timeElapsedMs = 510000L,
                    durationMs = 600000L,
                ),
                onStart = {},
                onRestart = {},
                onCancel = {},
            )
        }
    }
}
