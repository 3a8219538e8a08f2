/*
 * Renders a Pomodoro timer screen in Jetpack Compose from one PomodoroData snapshot: a progress
 * ring, the remaining and elapsed time, a session count, and controls that depend on the timer
 * state. PomodoroTimerContent works out the ring fraction and colour from the current phase and
 * passes most user actions straight to callbacks supplied by the caller. The only state it keeps
 * itself is the end-confirmation dialog flag; the work-control tooltip state lives inside
 * WorkControlButtons. In IDLE, a tap on Start goes through an ordered chain of checks that may
 * block the start, report missing types, auto-select the only leaf type, open a picker, or start
 * the timer. The recursive helpers flatten nested type groups so that only leaf types are counted
 * or picked.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import android.graphics.Bitmap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RichTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupPositionProvider
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage
import io.timetrack.timetrackapp.ui.common.RecompositionCounter
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/* ── Full Pomodoro take-over ── */

@Composable
fun PomodoroTimerContent(
    data: PomodoroData,
    onCancel: () -> Unit,
    onReset: () -> Unit,
    onTakeBreak: () -> Unit,
    onSkipWork: () -> Unit,
    onSkipBreak: () -> Unit,
    onFinishBreak: () -> Unit,
    onConfirmEnd: () -> Unit = {},
    startEnabled: Boolean = true,
    onStart: () -> Unit = {},
    onStartBlocked: () -> Unit = {},
    onOpenTypePicker: () -> Unit = {},
    onTypeUnavailable: (String) -> Unit = {},
    onTypeSelected: (TypeItemData) -> Unit = {},
    modifier: Modifier = Modifier
) {
    RecompositionCounter("Pomodoro", data)
    val onBackground = MaterialTheme.colorScheme.onBackground
    val trackColor = MaterialTheme.colorScheme.surfaceVariant
    val isBreak = data.state == TimerState.BREAK

    // Breaks use the tertiary colour for the ring, the same colour as the Take break button; all
    // other states use primary.
    val primaryColor = if (isBreak) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.primary
    // The ring measures against the length of the current phase, so a break's remaining time is
    // compared with breakDurationMs and not with the work length.
    val totalDuration = if (isBreak) data.breakDurationMs else data.workDurationMs
    val remaining = data.timeRemainingMs
    // This is the fraction of the phase already used. For example, work 1,500,000 ms with 900,000
    // ms left gives 1 - 0.6 = 0.4, which is a 144° arc. A zero or negative total returns 0 instead
    // of dividing by it. If remaining is larger than the total, the value goes negative and
    // CircularTimer draws no progress arc.
    val targetProgress = if (totalDuration > 0) 1f - (remaining.toFloat() / totalDuration) else 0f
    // Each new target is reached over a 300 ms tween, so the step caused by each time update
    // glides instead of jumping.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(300),
        label = "progress"
    )

    // If data.state is none of IDLE, BREAK or RUNNING, the control block below matches no branch
    // and shows no buttons.
    val isIdle = data.state == TimerState.IDLE
    val isRunning = data.state == TimerState.RUNNING

    // This flag is kept with remember, so it survives recomposition but not recreation of the
    // composition. Both End buttons set it, and only the dialog clears it.
    var showEndConfirmation by remember { mutableStateOf(false) }

    if (showEndConfirmation) {
        // Only the confirm button calls onConfirmEnd. The flag is cleared first, so the dialog is
        // gone whatever the callback does. Dismissing or tapping outside only clears the flag.
        AlertDialog(
            onDismissRequest = { showEndConfirmation = false },
            title = { Text(stringResource(R.string.end_pomodoro_title)) },
            text = { Text(stringResource(R.string.end_pomodoro_message)) },
            confirmButton = {
                TextButton(onClick = {
                    showEndConfirmation = false
                    onConfirmEnd()
                }) {
                    Text(stringResource(R.string.action_confirm_end))
                }
            },
            dismissButton = {
                TextButton(onClick = { showEndConfirmation = false }) {
                    Text(stringResource(R.string.action_cancel))
                }
            }
        )
    }

    val scrollState = rememberScrollState()
    val hasWorkTypes = data.workTypes.isNotEmpty()
    val hasBreakTypes = data.breakTypes.isNotEmpty()
    // Starting needs at least one work type and at least one break type. If either list is empty,
    // the no-types message is shown and Start reports it.
    val hasTypes = hasWorkTypes && hasBreakTypes
    // Counts leaf types through any depth of groups. It is recomputed on every composition and is
    // used only by the Start decision below.
    val selectableTypesCount = countSelectableTypes(data.workTypes)
    Column(
        modifier = modifier
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selected type indicator (shown above timer while running or on a break)
        data.selectedType?.let { selectedType ->
            if (isRunning || isBreak) {
                // The indicator shows only while running or on a break, so a type chosen in IDLE
                // stays hidden until the timer starts.
                TypeIndicator(
                    typeId = selectedType.id,
                    typeName = selectedType.name,
                    iconBitmap = selectedType.iconBitmap
                )
                // This spacing exists only together with the indicator, so without a selected type
                // the ring sits at the top of the column.
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // Circular timer
        Box(
            modifier = Modifier.size(320.dp),
            contentAlignment = Alignment.Center
        ) {
            // Circular arc
            CircularTimer(
                progress = animatedProgress,
                color = primaryColor,
                trackColor = trackColor,
                modifier = Modifier.size(260.dp)
            )

            // Time text
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // The 320 dp box is larger than the 260 dp ring, which leaves room in the corners
                // for the cancel and reset buttons. Tabular figures ("tnum") keep every digit the
                // same width, so the large countdown does not shift sideways as it ticks.
                Text(
                    text = formatTime(data.timeRemainingMs),
                    style = TextStyle(
                        color = onBackground,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Light,
                        fontFeatureSettings = "tnum"
                    )
                )
                // Elapsed time comes from data.timeElapsedMs, which is separate from the remaining
                // time used by the ring.
                Text(
                    text = formatTime(data.timeElapsedMs),
                    style = TextStyle(
                        color = onBackground.copy(alpha = 0.6f),
                        fontSize = 16.sp,
                        fontFeatureSettings = "tnum"
                    )
                )
                // Built with an English string template rather than a string resource, so this
                // count is not localized.
                Text(
                    text = "${data.pomodoroCount} of ${data.pomodoroTarget}",
                    color = onBackground.copy(alpha = 0.5f),
                    fontSize = 14.sp
                )
            }

            // Cancel button (top-left of circle)
            IconButton(
                onClick = onCancel,
                modifier = Modifier.align(Alignment.TopStart)
            ) {
                // Cancel calls onCancel directly, with no confirmation, unlike the End buttons,
                // which go through the dialog.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = stringResource(R.string.action_cancel),
                        modifier = Modifier.size(20.dp),
                        tint = onBackground.copy(alpha = 0.6f)
                    )
                }
            }

            // Reset button (top-right of circle)
            IconButton(
                onClick = onReset,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                // Reset calls onReset directly. Nothing local is cleared here, because this
                // composable keeps no timer state of its own.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_refresh),
                        contentDescription = stringResource(R.string.reset),
                        modifier = Modifier.size(20.dp),
                        tint = onBackground.copy(alpha = 0.6f)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Control buttons below the circle
        when {
            isIdle -> {
                // The message is read here because stringResource can only be called during
                // composition, not inside the onClick lambda. The shown text and the string passed
                // to onTypeUnavailable are therefore the same localized value.
                val noTypesMessage = stringResource(R.string.pomodoro_no_types)
                if (!hasTypes) {
                    Text(
                        text = noTypesMessage,
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = onBackground.copy(alpha = 0.6f),
                        fontSize = 14.sp
                    )
                }
                StartPomodoroButton {
                    // The checks run in order, and the first match wins. When startEnabled is
                    // false, onStartBlocked is called even if types are missing. With types but no
                    // selection and exactly one leaf, that leaf goes to onTypeSelected and onStart
                    // is not called on this tap. With several leaves, or with only empty groups (a
                    // count of 0), the picker opens. Only when a type is already selected does
                    // onStart run.
                    when {
                        !startEnabled -> onStartBlocked()
                        !hasTypes -> onTypeUnavailable(noTypesMessage)
                        data.selectedType == null -> {
                            if (selectableTypesCount == 1) {
                                // The count has already been checked to be 1, so this lookup
                                // returns that same leaf, and the let only guards against the
                                // nullable return type.
                                findSingleSelectableType(data.workTypes)?.let { onTypeSelected(it) }
                            } else if (data.workTypes.isNotEmpty()) {
                                onOpenTypePicker()
                            }
                        }
                        else -> onStart()
                    }
                }
            }
            isBreak -> {
                // Both End buttons open the shared confirmation dialog instead of ending straight
                // away.
                BreakControlButtons(
                    onSkipBreak = onSkipBreak,
                    onFinishBreak = onFinishBreak,
                    onRequestEnd = { showEndConfirmation = true }
                )
            }
            isRunning -> {
                // canBreak and nextBreakDurationMs come from data, so the caller decides when a
                // break is allowed and how long it will be.
                WorkControlButtons(
                    onTakeBreak = onTakeBreak,
                    onSkipWork = onSkipWork,
                    onRequestEnd = { showEndConfirmation = true },
                    canBreak = data.canBreak,
                    nextBreakDurationMs = data.nextBreakDurationMs
                )
            }
        }
    }
}

@Composable
private fun CircularTimer(
    progress: Float,
    color: Color,
    trackColor: Color,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // 8 dp is converted to pixels once per density, not on every draw.
    val strokeWidth = remember(density) { with(density) { 8.dp.toPx() } }
    Canvas(modifier = modifier) {
        // The full 360° track is drawn first so that the progress arc paints over it.
        drawArc(
            color = trackColor,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(width = strokeWidth)
        )
        // At zero or negative progress the progress arc is skipped, leaving only the track
        // visible.
        if (progress > 0f) {
            // -90° starts at the 12 o'clock position and the sweep runs clockwise. For example,
            // progress 0.25 sweeps 90°, ending at 3 o'clock.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 360f * progress,
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
            )
        }
    }
}

@Composable
private fun WorkControlButtons(
    onTakeBreak: () -> Unit,
    onSkipWork: () -> Unit,
    onRequestEnd: () -> Unit,
    canBreak: Boolean = true,
    nextBreakDurationMs: Long = 5 * 60_000L
) {
    // The tooltip is shown from code, by the overlay below, when the disabled break button is
    // tapped.
    val tooltipState = rememberTooltipState()
    val scope = rememberCoroutineScope()

    // Auto-dismiss tooltip after 2 seconds once visible
    LaunchedEffect(tooltipState.isVisible) {
        if (tooltipState.isVisible) {
            delay(2_000)
            tooltipState.dismiss()
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TooltipBox(
            positionProvider = object : PopupPositionProvider {
                // Centres the popup horizontally over the anchor and places it 8 px (not dp) above
                // the anchor's top. For example, an anchor at left 100 with width 200 and a popup
                // 120 wide gives x = 100 + (200 - 120) / 2 = 140.
                override fun calculatePosition(
                    anchorBounds: IntRect,
                    windowSize: IntSize,
                    layoutDirection: LayoutDirection,
                    popupContentSize: IntSize
                ): IntOffset = IntOffset(
                    x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2,
                    y = anchorBounds.top - popupContentSize.height - 8
                )
            },
            tooltip = {
                RichTooltip {
                    Text(stringResource(R.string.break_not_yet_enabled))
                }
            },
            state = tooltipState
        ) {
            Box(contentAlignment = Alignment.TopStart) {
                // A disabled Button does not react to taps, which is why the overlay below is
                // needed to give feedback when a break is not yet allowed.
                Button(
                    onClick = { if (canBreak) onTakeBreak() },
                    modifier = Modifier.width(200.dp),
                    enabled = canBreak,
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.tertiary,
                        disabledContainerColor = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.38f),
                        disabledContentColor = MaterialTheme.colorScheme.onTertiary.copy(alpha = 0.38f)
                    )
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_cup),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The label joins the localized break text with the formatted length of the
                    // next break, taken from nextBreakDurationMs.
                    Text(
                        text = stringResource(R.string.take_break) + " · ${formatTime(nextBreakDurationMs)}",
                        maxLines = 1
                    )
                }
                // Transparent overlay captures tap when button is disabled
                if (!canBreak) {
                    // matchParentSize makes the overlay cover the button exactly.
                    // tooltipState.show is a suspend function, so it is launched in the remembered
                    // scope rather than called from the click handler.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .clickable {
                                scope.launch { tooltipState.show() }
                            }
                    )
                }
            }
        }

        // Skip work goes straight to onSkipWork, with no confirmation.
        OutlinedButton(
            onClick = onSkipWork,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text(stringResource(R.string.skip_work))
        }

        // This button only sets the dialog flag through onRequestEnd. The pomodoro ends only after
        // the dialog is confirmed.
        OutlinedButton(
            onClick = onRequestEnd,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text(stringResource(R.string.end_pomodoro_title))
        }
    }
}

@Composable
private fun BreakControlButtons(
    onSkipBreak: () -> Unit,
    onFinishBreak: () -> Unit,
    onRequestEnd: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Skip break is the filled, most prominent action during a break. Finish and End are
        // outlined, the same pattern as the work controls.
        Button(
            onClick = onSkipBreak,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text(stringResource(R.string.skip_break))
        }

        OutlinedButton(
            onClick = onFinishBreak,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text(stringResource(R.string.finish_break))
        }

        OutlinedButton(
            onClick = onRequestEnd,
            modifier = Modifier.width(200.dp),
            shape = RoundedCornerShape(24.dp)
        ) {
            Text(stringResource(R.string.end_pomodoro_title))
        }
    }
}

/**
 * Groups add the count of their children and are never counted themselves; each non-group item
 * adds 1. For example, [A, Group{B, Group{C}}] gives 3, and an empty group adds 0.
 */
private fun countSelectableTypes(types: List<TypeItemData>): Int {
    var count = 0
    types.forEach { type ->
        if (type.isGroup) {
            count += countSelectableTypes(type.children)
        } else {
            count++
        }
    }
    return count
}

/**
 * Collects every leaf and returns one only if exactly one exists, otherwise null. The whole tree
 * is walked even when there are many leaves.
 */
private fun findSingleSelectableType(types: List<TypeItemData>): TypeItemData? {
    val result = mutableListOf<TypeItemData>()
    collectSelectableTypes(types, result)
    return if (result.size == 1) result.first() else null
}

/**
 * Depth-first, so leaves are appended in the same order they appear in the nested lists. Group
 * items themselves are never added.
 */
private fun collectSelectableTypes(types: List<TypeItemData>, result: MutableList<TypeItemData>) {
    types.forEach { type ->
        if (type.isGroup) {
            collectSelectableTypes(type.children, result)
        } else {
            result.add(type)
        }
    }
}

@Composable
private fun StartPomodoroButton(
    onClick: () -> Unit
) {
    // The button is 60% of the column width and uses the surface colour, so it stands apart from
    // the coloured ring.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth(0.6f)
            .height(48.dp),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Text(stringResource(R.string.start))
    }
}

@Composable
private fun TypeIndicator(
    typeId: Long,
    typeName: String,
    iconBitmap: Bitmap?
) {
    val onBackground = MaterialTheme.colorScheme.onBackground
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The icon is drawn from the type's id, name and optional bitmap at 24 dp, followed by the
        // type's name as text.
        AsyncTypeImage(
            typeId = typeId,
            name = typeName,
            bitmap = iconBitmap,
            fontSize = 12.sp,
            modifier = Modifier.size(24.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = typeName,
            color = onBackground,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/* ── Previews ── */

@Preview(name = "Pomodoro - Running", widthDp = 320, heightDp = 450, showBackground = true)
@Composable
private fun PomodoroTimerRunningPreview() {
    // Both type lists are empty, so Start would report the no-types message. canBreak is false, so
    // the break button shows disabled with the tooltip overlay. The ring is at 1 - 900,000 /
    // 1,500,000 = 0.4.
    TimeTrackTheme(AppThemeType.LIGHT) {
        PomodoroTimerContent(
            data = PomodoroData(
                state = TimerState.RUNNING,
                workTypes = emptyList(),
                breakTypes = emptyList(),
                timeElapsedMs = 3_600_000,
                timeRemainingMs = 900_000,
                pomodoroCount = 2,
                pomodoroTarget = 4,
                workDurationMs = 25 * 60_000L,
                breakDurationMs = 5 * 60_000L,
                canBreak = false,
                nextBreakDurationMs = 5 * 60_000L,
                selectedType = null
            ),
            onCancel = {},
            onReset = {},
            onTakeBreak = {},
            onSkipWork = {},
            onSkipBreak = {},
            onFinishBreak = {}
        )
    }
}

@Preview(name = "Pomodoro - Break", widthDp = 320, heightDp = 450, showBackground = true)
@Composable
private fun PomodoroTimerBreakPreview() {
    // The break phase measures against breakDurationMs, so 180,000 ms left out of 300,000 ms gives
    // 0.4 in the tertiary colour.
    TimeTrackTheme(AppThemeType.LIGHT) {
        PomodoroTimerContent(
            data = PomodoroData(
                state = TimerState.BREAK,
                workTypes = emptyList(),
                breakTypes = emptyList(),
                timeElapsedMs = 4_500_000,
                timeRemainingMs = 180_000,
                pomodoroCount = 3,
                pomodoroTarget = 4,
                workDurationMs = 25 * 60_000L,
                breakDurationMs = 5 * 60_000L,
                canBreak = false,
                nextBreakDurationMs = 5 * 60_000L,
                selectedType = null
            ),
            onCancel = {},
            onReset = {},
            onTakeBreak = {},
            onSkipWork = {},
            onSkipBreak = {},
            onFinishBreak = {}
        )
    }
}

@Preview(name = "Pomodoro - Idle", widthDp = 320, heightDp = 450, showBackground = true)
@Composable
private fun PomodoroTimerIdlePreview() {
    // The idle state with empty type lists shows the no-types message above Start. The remaining
    // time equals the work length, so the progress is 0 and only the track is drawn.
    TimeTrackTheme(AppThemeType.LIGHT) {
        PomodoroTimerContent(
            data = PomodoroData(
                state = TimerState.IDLE,
                workTypes = emptyList(),
                breakTypes = emptyList(),
                timeElapsedMs = 0,
                timeRemainingMs = 25 * 60_000L,
                pomodoroCount = 0,
                pomodoroTarget = 4,
                workDurationMs = 25 * 60_000L,
                breakDurationMs = 5 * 60_000L,
                canBreak = false,
                nextBreakDurationMs = 5 * 60_000L,
                selectedType = null
            ),
            onCancel = {},
            onReset = {},
            onTakeBreak = {},
            onSkipWork = {},
            onSkipBreak = {},
            onFinishBreak = {}
        )
    }
}

@Preview(name = "Pomodoro - Dark", widthDp = 320, heightDp = 450, showBackground = true)
@Composable
private fun PomodoroTimerDarkPreview() {
    // The dark theme with remaining equal to workDurationMs gives progress 0, so this preview
    // shows the track without a progress arc.
    TimeTrackTheme(AppThemeType.DARK) {
        PomodoroTimerContent(
            data = PomodoroData(
                state = TimerState.RUNNING,
                workTypes = emptyList(),
                breakTypes = emptyList(),
                timeElapsedMs = 600_000,
                timeRemainingMs = 1_500_000,
                pomodoroCount = 0,
                pomodoroTarget = 4,
                workDurationMs = 25 * 60_000L,
                breakDurationMs = 5 * 60_000L,
                canBreak = false,
                nextBreakDurationMs = 5 * 60_000L,
                selectedType = null
            ),
            onCancel = {},
            onReset = {},
            onTakeBreak = {},
            onSkipWork = {},
            onSkipBreak = {},
            onFinishBreak = {}
        )
    }
}
