/*
 * Draws a draggable, rounded overlay card with a live HH:MM:SS timer, an optional icon, an
 * optional title, and play/pause, stop and close buttons. The time is shown by a platform
 * Chronometer hosted through AndroidView. Its factory sets the styling and a tick listener that
 * formats the text. Its update block runs again on recomposition, resetting the base from
 * elapsedSeconds and startTimeMillis and starting or stopping the ticks. Every user action goes
 * out through a callback, so the caller owns the timer state and the overlay position. Three
 * previews render a running timer under the black, dark and light themes.
 */
package io.timetrack.timetrackapp.ui.overlay

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.SystemClock
import android.widget.Chronometer
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme

/**
 * Compact Compose UI for the floating timer overlay.
 *
 * Supports:
 * - Drag to reposition via [onDrag] callback
 * - Play/pause, stop, and close buttons (tapping the icon or title opens the app)
 *
 * @param elapsedSeconds Current elapsed time in seconds.
 * @param startTimeMillis Wall-clock timestamp from which running time is added on top of [elapsedSeconds].
 * @param title Timer title, shown under the time when not empty.
 * @param reserved Not used by this layout.
 * @param bitmap Optional icon bitmap; skipped when recycled.
 * @param isRunning Whether the timer is currently running.
 * @param onPlayPause Callback when the play/pause button is clicked.
 * @param onStop Callback when the stop button is clicked.
 * @param onClose Callback when the close (X) button is clicked.
 * @param onOpen Callback when the icon or title is tapped (open app).
 * @param onDrag Callback invoked during drag with the drag delta x/y in pixels.
 * @param modifier Optional modifier for the root composable.
 */
@Composable
fun FloatingTimerView(
    elapsedSeconds: Long,
    startTimeMillis: Long,
    title: String,
    reserved: Int,
    bitmap: Bitmap?,
    isRunning: Boolean,
    onPlayPause: () -> Unit,
    onStop: () -> Unit,
    onClose: () -> Unit,
    onOpen: () -> Unit = {},
    onDrag: (Float, Float) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Theme colors are read here in composable scope and captured, because the Chronometer factory
    // and update lambdas below are not composable.
    val surfaceColor = MaterialTheme.colorScheme.surface
    val color = MaterialTheme.colorScheme.onSurface
    Surface(
        modifier = modifier.pointerInput(Unit) {
            detectDragGestures { change, dragAmount ->
                change.consume()
                // The deltas are in pixels since the previous drag event, so the caller
                // accumulates them into the overlay's position.
                onDrag(dragAmount.x, dragAmount.y)
            }
        },
        shape = RoundedCornerShape(16.dp),
        color = surfaceColor.copy(alpha = 0.95f),
        tonalElevation = 4.dp,
        shadowElevation = 8.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A recycled bitmap cannot be drawn, so the icon is left out instead of being
            // converted.
            if (bitmap != null && !bitmap.isRecycled) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = title,
                    modifier = Modifier.size(24.dp).clickable { onOpen() }
                )
            }
            // A weight with fill = false lets the column shrink to leave room for the buttons
            // without stretching, and a long title then ellipsizes.
            Column ( modifier = Modifier
                .weight(1f, fill = false)
                .clickable { onOpen() }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The Chronometer is a View, so the Compose color is converted to an ARGB Int.
                val textColor = color.toArgb()
                // The update block sets base to elapsedRealtime minus the total elapsed
                // milliseconds, so the Chronometer's own now-minus-base equals the tracked time.
                // For example, with elapsedSeconds 60 and startTimeMillis 5000 ms ago while
                // running, base is now minus 65000 and the display reads 00:01:05.
                AndroidView(
                    factory = { context ->
                        Chronometer(context).apply {
                            // TextView.setTextSize with a bare float is interpreted in sp.
                            setTextColor(textColor)
                            setTextSize(18f)
                            // The monospace face keeps the digits from shifting width as they
                            // change, and the next call derives its bold variant.
                            typeface = Typeface.MONOSPACE
                            setTypeface(typeface, Typeface.BOLD)
                            // This listener replaces the Chronometer's default text, which drops
                            // the hours field under one hour, so the display always has three
                            // fields.
                            setOnChronometerTickListener { cm ->
                                // custom format HH:MM:SS
                                val elapsed = (SystemClock.elapsedRealtime() - cm.base) / 1000
                                // For 3725 seconds: 3725 / 3600 gives 1 hour, the remaining 125
                                // gives 2 minutes, and 3725 % 60 gives 5 seconds, so the text is
                                // 01:02:05. Hours are not capped, so 100 hours shows 100:00:00.
                                val hours = elapsed / 3600
                                val minutes = (elapsed % 3600) / 60
                                val seconds = elapsed % 60
                                cm.text = "%02d:%02d:%02d".format(hours, minutes, seconds)
                            }
                        }
                    },
                    update = { chrono ->
                        chrono.base = SystemClock.elapsedRealtime() -
                                if (isRunning) {
                                    (elapsedSeconds * 1000 + (System.currentTimeMillis() - startTimeMillis))
                                } else {
                                    // While paused, only the stored seconds count and the
                                    // wall-clock gap since startTimeMillis is ignored.
                                    elapsedSeconds * 1000
                                }
                        if (isRunning) {
                            // Starting makes the tick listener fire about once a second, and each
                            // tick recomputes the text from base.
                            chrono.start()
                        } else {
                            // No ticks arrive while stopped, so the paused value is written
                            // directly in the same format. For example, 59 seconds shows 00:00:59.
                            chrono.stop()
                            val hours = elapsedSeconds / 3600
                            val minutes = (elapsedSeconds % 3600) / 60
                            val seconds = elapsedSeconds % 60
                            chrono.text = "%02d:%02d:%02d".format(hours, minutes, seconds)
                        }
                    }
                )
                // With an empty title the column holds only the time.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        color = color.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // Adds 4 dp on top of the row's 8 dp spacing to separate the text from the buttons.
            Spacer(Modifier.width(4.dp))
            IconButton(
                onClick = onPlayPause,
                modifier = Modifier.size(32.dp)
            ) {
                // A running timer shows the play_pause drawable described as "Pause", and a
                // stopped timer shows play_arrow described as "Play".
                Icon(
                    painter = painterResource(if (isRunning) R.drawable.play_pause else R.drawable.play_arrow),
                    contentDescription = if (isRunning) "Pause" else "Play",
                    modifier = Modifier.size(20.dp),
                    tint = color
                )
            }
            IconButton(
                onClick = onStop,
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.stop),
                    contentDescription = "Stop",
                    modifier = Modifier.size(20.dp),
                    tint = color
                )
            }
            // The close icon is smaller and faded at 60% alpha so it reads as secondary to
            // play/pause and stop.
            IconButton(onClick = onClose, modifier = Modifier.size(32.dp)) {
                Icon(
                    painter = painterResource(R.drawable.close),
                    contentDescription = "Close",
                    modifier = Modifier.size(16.dp),
                    tint = color.copy(alpha = 0.6f)
                )
            }
        }
    }

}

/**
 * Previews a running timer from zero on a black background under the BLACK theme.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@Composable
private fun FloatingTimerViewPreviewCompact() {
    TimeTrackTheme(themeType = AppThemeType.BLACK) {
        // Using the current time as the start makes the preview begin at 00:00:00.
        val startTime = System.currentTimeMillis()
        FloatingTimerView(
            elapsedSeconds = 0,
            startTimeMillis = startTime,
            title = "Working on important project",
            reserved = 2,
            bitmap = null,
            isRunning = true,
            onPlayPause = {},
            onStop = {},
            onClose = {},
        )
    }
}

/**
 * The same running timer under the DARK theme on a dark grey background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF333333)
@Composable
private fun FloatingTimerViewPreviewDark() {
    TimeTrackTheme(themeType = AppThemeType.DARK) {
        val startTime = System.currentTimeMillis()
        FloatingTimerView(
            elapsedSeconds = 0,
            startTimeMillis = startTime,
            title = "Working on important project",
            reserved = 2,
            bitmap = null,
            isRunning = true,
            onPlayPause = {},
            onStop = {},
            onClose = {},
        )
    }
}

/**
 * The same running timer under the LIGHT theme on the default preview background.
 */
@Preview(showBackground = true)
@Composable
private fun FloatingTimerViewPreviewLight() {
    TimeTrackTheme(themeType = AppThemeType.LIGHT) {
        val startTime = System.currentTimeMillis()
        FloatingTimerView(
            elapsedSeconds = 0,
            startTimeMillis = startTime,
            title = "Working on important project",
            reserved = 2,
            bitmap = null,
            isRunning = true,
            onPlayPause = {},
            onStop = {},
            onClose = {},
        )
    }
}
