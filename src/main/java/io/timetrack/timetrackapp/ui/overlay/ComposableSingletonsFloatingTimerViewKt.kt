/*
 * Supplies three Compose previews of FloatingTimerView, each built from fixed sample values and
 * empty callbacks, so the overlay can be rendered in the editor without a running service or real
 * activity data.
 */
package io.timetrack.timetrackapp.ui.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

internal object ComposableSingletonsFloatingTimerViewKt {
    @Composable
    @Preview
    fun emptyTimerPreview() {
        // Baseline sample with a 12-second duration, the current time and an empty label.
        FloatingTimerView(
            12L, // 00:00:12
            System.currentTimeMillis(),
            "",
            0xFF007AFF.toInt(), 
            null,
            true,
            {}, {}, {}
        )
    }

    @Composable
    @Preview
    fun workingTimerPreview() {
        FloatingTimerView(
            83 * 60 + 45L, // 01:23:45
            System.currentTimeMillis(),
            "Working on project",
            0xFFFF9500.toInt(), 
            null,
            true,
            {}, {}, {}
        )
    }

    @Composable
    @Preview
    fun breakTimerPreview() {
        // Unlike the other two, this one passes 0L for the time and false for the flag.
        FloatingTimerView(
            5 * 60 + 30L, // 00:05:30
            0L,
            "Break",
            0xFF34C759.toInt(), 
            null,
            false,
            {}, {}, {}
        )
    }
}
