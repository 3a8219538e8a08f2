/*
 * Composable fragments for a Pomodoro timer screen. Four functions build fixed PomodoroData
 * samples in running, idle and break states and pass them to PomodoroTimerContent with empty
 * callbacks, so the timer UI renders without live timer state and taps do nothing. The rest each
 * emit a short text, an icon-and-label row or a tooltip from string and drawable resources.
 * Functions with a RowScope or TooltipScope receiver can only be called where that scope is the
 * receiver. None keeps state.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.R

@Composable
fun PomodoroRunningWorkContent() {
    // The sample task type that PomodoroData carries for a running session.
    val mockTypeItem = TypeItem(
        id = 1L,
        name = "Work"
    )
    val mockData = PomodoroData(
        timerState = TimerState.RUNNING,
        typeItem = mockTypeItem,
        remainingTime = 15 * 60 * 1000L, // 15 minutes
        elapsedTime = 10 * 60 * 1000L, // 10 minutes
        workSessionsCompleted = 2,
        durationMinutes = 7
    )
    PomodoroTimerContent(
        pomodoroData = mockData,
        onSetupClick = {},
        onStartClick = {},
        onCancelClick = {},
        onPauseClick = {},
        onResumeClick = {},
        onInputClick = {},
    )
}

@Suppress("unused")
@Composable
fun PomodoroIdleContent() {
    // No typeItem or elapsedTime is given, so the idle sample relies on the defaults declared by
    // PomodoroData for those fields.
    val mockData = PomodoroData(
        timerState = TimerState.IDLE,
        remainingTime = 25 * 60 * 1000L,
        workSessionsCompleted = 0,
        durationMinutes = 7
    )
    PomodoroTimerContent(
        pomodoroData = mockData,
        onSetupClick = {},
        onStartClick = {},
        onCancelClick = {},
        onPauseClick = {},
        onResumeClick = {},
        onInputClick = {}
    )
}

@Suppress("unused")
@Composable
fun PomodoroDevelopmentContent() {
    val mockTypeItem = TypeItem(
        id = 1L,
        name = "Development"
    )
    // Same shape as the running work sample, with a different type name and times, to show how the
    // content changes with those values.
    val mockData = PomodoroData(
        timerState = TimerState.RUNNING,
        typeItem = mockTypeItem,
        remainingTime = 20 * 60 * 1000L, // 20 minutes
        elapsedTime = 5 * 60 * 1000L, // 5 minutes
        workSessionsCompleted = 1,
        durationMinutes = 7
    )
    PomodoroTimerContent(
        pomodoroData = mockData,
        onSetupClick = {},
        onStartClick = {},
        onCancelClick = {},
        onPauseClick = {},
        onResumeClick = {},
        onInputClick = {},
    )
}

@Suppress("unused")
@Composable
fun PomodoroBreakContent() {
    val mockTypeItem = TypeItem(
        id = 1L,
        name = "Work"
    )
    // BREAK state with 180,000 ms remaining and 120,000 ms elapsed, so the break shown is five
    // minutes in total.
    val mockData = PomodoroData(
        timerState = TimerState.BREAK,
        typeItem = mockTypeItem,
        remainingTime = 3 * 60 * 1000L, // 3 minutes break remaining
        elapsedTime = 2 * 60 * 1000L, // 2 minutes break elapsed
        workSessionsCompleted = 2,
        durationMinutes = 7
    )
    PomodoroTimerContent(
        pomodoroData = mockData,
        onSetupClick = {},
        onStartClick = {},
        onCancelClick = {},
        onPauseClick = {},
        onResumeClick = {},
        onInputClick = {}
    )
}

@Suppress("unused")
@Composable
fun TextContent() {
    Text(text = stringResource(id = R.string.permission_denied_explanation))
}

@Suppress("unused")
@Composable
fun TitleText() {
    Text(text = stringResource(R.string.please_press))
}

@Suppress("unused")
@Composable
fun SubtitleText() {
    Text(text = stringResource(R.string.please_click))
}
@Suppress("unused")
@Composable
fun RowScope.TextRowLabel() {
    Text(
        text = stringResource(id = R.string.remove_plus),
        color = MaterialTheme.colorScheme.onBackground,
        fontSize = 16.sp
    )
}
@Suppress("unused")
@Composable
fun RowScope.IconTextRowItem() {
    Icon(
        painter = painterResource(id = R.drawable.ic_duration_outlined),
        contentDescription = null,
        modifier = Modifier.size(18.dp))
    // The 8 dp spacer keeps a fixed gap between the 18 dp icon and its label.
    Spacer(modifier = Modifier.width(8.dp))
    // maxLines = 1 keeps the label on a single line inside the row.
    Text(text = stringResource(id = R.string.edit_duration), maxLines = 1)
}
@Suppress("unused")
@Composable
fun RowScope.IconLabelRow() {
    Icon(
        painter = painterResource(id = R.drawable.baseline_info_24),
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(id = R.string.timetrack_version), maxLines = 1)
}

@Suppress("unused")
@Composable
fun RowScope.IconLabelRowAlt() {
    Icon(
        painter = painterResource(id = R.drawable.link),
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(id = R.string.timetrack_website), maxLines = 1)
}

@Suppress("unused")
@Composable
fun RowScope.StartIconLabelRow() {
    Icon(
        painter = painterResource(id = R.drawable.baseline_info_24),
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(id = R.string.timetrack_version), maxLines = 1)
}

@Suppress("unused")
@Composable
fun RowScope.RowScopeLabel() {
    Text(text = stringResource(id = R.string.save))
}

@Suppress("unused")
@Composable
fun RowScope.RowScopeText() {
    Text(text = stringResource(id = R.string.timetrack_version))
}

@Suppress("unused")
@Composable
fun TooltipScope.PlainTooltipContent() {
    PlainTooltip(
        modifier = Modifier.padding(horizontal = 16.dp ,vertical = 12.dp),
        content = { SubtitleText() }
    )
}

@Suppress("unused")
@Composable
fun RowScope.IconLabelRowWithTime() {
    Icon(
        painter = painterResource(id = R.drawable.baseline_access_time_24),
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(id = R.string.set_time), maxLines = 1)
}
