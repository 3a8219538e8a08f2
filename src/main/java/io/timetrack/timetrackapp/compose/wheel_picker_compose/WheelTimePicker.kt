/*
 * Builds a two-wheel time picker in Compose. WheelTimePicker draws an optional highlight band and,
 * over it, a Row of two Wheel columns, each half the picker's width. Each Wheel keeps its own list
 * state, works out from the scroll position which value sits in the middle row, and reports a new
 * value when scrolling stops. WheelTimePicker stores the latest hour and minute, so either wheel's
 * report is combined with the other wheel's last value into one LocalTime.
 */
package io.timetrack.timetrackapp.compose.wheel_picker_compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpSize
import io.timetrack.timetrackapp.compose.wheel_picker_compose.core.SelectorProperties
import io.timetrack.timetrackapp.compose.wheel_picker_compose.core.TimeFormat
import java.time.LocalTime

/**
 * An hour wheel and a minute wheel side by side, rowCount rows high, starting at startTime. When a
 * wheel comes to rest on a new row, onSnappedTime gets the time the two wheels show.
 */
@Composable
fun WheelTimePicker(
    modifier: Modifier = Modifier,
    startTime: LocalTime,
    timeFormat: TimeFormat,
    size: DpSize,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
    selectorProperties: SelectorProperties,
    onSnappedTime: (snappedTime: LocalTime) -> Unit
) {
    // remember has no key, so hour and minute take startTime only on first composition; a later
    // startTime moves neither the stored values nor the wheels.
    var hour by remember { mutableIntStateOf(startTime.hour) }
    var minute by remember { mutableIntStateOf(startTime.minute) }
    // The when has one branch because TimeFormat has one constant; a new constant leaves this
    // expression non-exhaustive and it stops compiling.
    val hours = when (timeFormat) {
        TimeFormat.HOUR_24 -> 24
    }
    val wheelSize = DpSize(size.width / 2, size.height)

    Box(modifier = modifier.size(size), contentAlignment = Alignment.Center) {
        if (selectorProperties.enabled) {
            // One row high and centred by the parent Box. It is drawn before the Row, so the
            // wheels paint over it, and it lines up with the middle row when rowCount is odd.
            Box(
                modifier = Modifier
                    .size(size.width, size.height / rowCount)
                    .clip(selectorProperties.shape)
                    .background(selectorProperties.color)
                    .border(selectorProperties.border, selectorProperties.shape)
            )
        }
        Row {
            Wheel(hours, startTime.hour, wheelSize, rowCount, textStyle, textColor) {
                hour = it
                // Reads minute from state, so the latest value from the other wheel is used:
                // starting at 09:30, the hour wheel stopping on 10 reports 10:30.
                onSnappedTime(LocalTime.of(hour, minute))
            }
            Wheel(60, startTime.minute, wheelSize, rowCount, textStyle, textColor) {
                minute = it
                onSnappedTime(LocalTime.of(hour, minute))
            }
        }
    }
}

/**
 * A snapping column of the values 0 until count as two digits. rowCount / 2 blank rows lead and
 * trail, so the first visible row's index is the value in the middle row.
 */
@Composable
private fun Wheel(
    count: Int,
    startIndex: Int,
    size: DpSize,
    rowCount: Int,
    textStyle: TextStyle,
    textColor: Color,
    onSnapped: (Int) -> Unit
) {
    // The initial index applies only on first composition. Because of the leading blank rows,
    // making startIndex the first visible item places value startIndex in the middle row.
    val state = rememberLazyListState(initialFirstVisibleItemIndex = startIndex)
    val blankRows = rowCount / 2
    val rowHeight = size.height / rowCount
    val rowHeightPx = with(LocalDensity.current) { rowHeight.toPx() }
    val selected by remember {
        derivedStateOf {
            // Rounds to the nearer row. With rowCount 5 and a 48 px row, a first visible index of
            // 7 scrolled 30 px gives 8, since 30 exceeds 24. coerceIn keeps the result within 0 to
            // count - 1.
            val index = state.firstVisibleItemIndex + if (state.firstVisibleItemScrollOffset > rowHeightPx / 2) 1 else 0
            index.coerceIn(0, count - 1)
        }
    }
    // The effect below is keyed only on scrolling, so it would otherwise call the lambda captured
    // when it launched.
    val currentOnSnapped by rememberUpdatedState(onSnapped)
    var reported by remember { mutableIntStateOf(startIndex) }
    // Restarts each time scrolling starts or stops. Only the run after a stop reports, and only
    // when the settled value differs from the last one reported, so nothing fires on first
    // composition.
    LaunchedEffect(state.isScrollInProgress) {
        if (!state.isScrollInProgress && selected != reported) {
            reported = selected
            currentOnSnapped(selected)
        }
    }

    LazyColumn(
        modifier = Modifier.size(size),
        state = state,
        flingBehavior = rememberSnapFlingBehavior(lazyListState = state),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // For count 60 and rowCount 5 this gives 64 rows, with rows 0, 1, 62 and 63 blank.
        items(count + 2 * blankRows) { row ->
            val value = row - blankRows
            Box(modifier = Modifier.fillMaxWidth().height(rowHeight), contentAlignment = Alignment.Center) {
                // Blank rows keep their height so the spacing stays even. The selected value is
                // drawn in full colour and the others at 0.4 alpha.
                if (value in 0 until count) {
                    Text(
                        text = "%02d".format(value),
                        style = textStyle,
                        color = if (value == selected) textColor else textColor.copy(alpha = 0.4f)
                    )
                }
            }
        }
    }
}
