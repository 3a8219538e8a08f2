/*
 * Shows a wheel for choosing an hour-and-minute duration, in a full-size and a compact variant.
 * Each composable clamps the incoming hour and minute into a LocalTime, shows a five-row 24-hour
 * wheel centred in a full-width box, and passes the snapped hour and minute back through
 * onTimeChange. The composables keep no state of their own: the wheel's starting position comes
 * only from the hour and minute arguments. Previews render both sizes on light and dark themes and
 * at a narrow width.
 */
package io.timetrack.timetrackapp.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import io.timetrack.timetrackapp.compose.wheel_picker_compose.WheelTimePicker
import io.timetrack.timetrackapp.compose.wheel_picker_compose.core.TimeFormat
import io.timetrack.timetrackapp.compose.wheel_picker_compose.core.WheelPickerDefaults

import java.time.LocalTime

/**
 * iOSスタイルの時間ピッカー（ホイール型）
 * 時間と分を縦スクロールで選択可能
 */
@Composable
fun DurationPickerWheel(
    hour: Int = 0,
    minute: Int = 25,
    value: Int = 23,
    onTimeChange: (hour: Int, minute: Int) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // 時間と分をLocalTimeオブジェクトに変換
    val time = LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59))
    
    // The clamping above is needed because LocalTime.of throws on out-of-range parts; for example,
    // minute 75 becomes 59 and hour -2 becomes 0. The Box fills the parent's width so that the
    // fixed-width picker sits centred inside it.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // 200dp of height over five rows gives rows about 40dp tall. The selector is the accent
        // colour at 15% alpha with a zero-width transparent border, so only its tinted fill shows.
        // Only the snapped time's hour and minute go to the caller.
        WheelTimePicker(
            startTime = time,
            timeFormat = TimeFormat.HOUR_24,
            size = DpSize(200.dp, 200.dp),  // 大きめに設定
            rowCount = 5,
            textStyle = MaterialTheme.typography.titleLarge,
            textColor = MaterialTheme.colorScheme.onBackground,
            selectorProperties = WheelPickerDefaults.selectorProperties(
                enabled = true,
                shape = RoundedCornerShape(12.dp),
                color = color.copy(alpha = 0.15f),
                border = BorderStroke(0.dp, Color.Transparent)
            ),
            onSnappedTime = { snappedTime ->
                onTimeChange(snappedTime.hour, snappedTime.minute)
            }
        )
    }
}

/**
 * コンパクトな時間ホイールピッカー
 */
@Composable
fun CompactDurationPickerWheel(
    hour: Int = 0,
    minute: Int = 25,
    value: Int = 23,
    onTimeChange: (hour: Int, minute: Int) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary
) {
    // The clamp works as in the full-size picker; hour 24 becomes 23.
    val time = LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59))
    
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // 150dp of height over five rows gives rows about 30dp tall, with a fainter 12% tint and
        // an 8dp corner radius to match the smaller text.
        WheelTimePicker(
            startTime = time,
            timeFormat = TimeFormat.HOUR_24,
            size = DpSize(160.dp, 150.dp),
            rowCount = 5,
            textStyle = MaterialTheme.typography.titleMedium,
            textColor = MaterialTheme.colorScheme.onBackground,
            selectorProperties = WheelPickerDefaults.selectorProperties(
                enabled = true,
                shape = RoundedCornerShape(8.dp),
                color = color.copy(alpha = 0.12f),
                border = BorderStroke(0.dp, Color.Transparent)
            ),
            onSnappedTime = { snappedTime ->
                onTimeChange(snappedTime.hour, snappedTime.minute)
            }
        )
    }
}

/**
 * Light preview of the full-size picker starting at 0 hours 25 minutes.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun DurationPickerWheelPreview() {
    MaterialTheme {
        DurationPickerWheel(
            hour = 0,
            minute = 25,
            value = 23,
            onTimeChange = { _, _ -> },
            color = Color(0xFF3461FF)
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun CompactDurationPickerWheelPreview() {
    MaterialTheme {
        // Compact preview starting at 1 hour 15 minutes, with a green accent.
        CompactDurationPickerWheel(
            hour = 1,
            minute = 15,
            value = 17,
            onTimeChange = { _, _ -> },
            color = Color(0xFF4CAF50)
        )
    }
}

/**
 * The dark scheme gives a light onBackground text colour, so the digits stay visible on the dark
 * backdrop.
 */
@Preview(showBackground = true, backgroundColor = 0xFF1A1A1A)
@Composable
private fun DurationPickerWheelDarkPreview() {
    MaterialTheme(
        colorScheme = darkColorScheme()
    ) {
        DurationPickerWheel(
            hour = 0,
            minute = 45,
            value = 17,
            onTimeChange = { _, _ -> },
            color = Color(0xFF3461FF)
        )
    }
}

/**
 * The 320dp width shows how the 200dp picker is centred inside a narrower container.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF, widthDp = 320)
@Composable
private fun DurationPickerInCardPreview() {
    MaterialTheme {
        // カード内での表示
        DurationPickerWheel(
            hour = 0,
            minute = 25,
            value = 23,
            onTimeChange = { _, _ -> },
            color = Color(0xFF3461FF)
        )
    }
}
