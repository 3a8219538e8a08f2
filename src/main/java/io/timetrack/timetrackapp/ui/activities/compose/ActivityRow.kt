/*
 * Formats elapsed milliseconds into clock text and draws the list row for one running or paused
 * activity. ActivityRow reads everything from an ActivityItem and reports taps through plain
 * callbacks, so it holds no state of its own. formatTime produces the text for both of its timers.
 * ActivityCardContent wraps ActivityRow for card layouts by tying each callback to its item and
 * adding a separator below every row except the last.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.timetrack.timetrackapp.ui.common.AsyncTypeImage

/**
 * Formats milliseconds as M:SS, or as H:MM:SS from one hour on. Negative values count as zero.
 */
fun formatTime(ms: Long): String {
    // Negative input is raised to 0 before the division, and the division truncates, so partial
    // seconds are dropped: 1999 ms becomes 1 second.
    val seconds = ms.coerceAtLeast(0L) / 1000
    // For example, 3,725,000 ms is 3725 s, so h = 1, m = 2, s = 5.
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    // With the values above the result is "1:02:05". Under an hour both parts are zero-padded, so
    // 65,000 ms gives "01:05" and 0 ms gives "00:00".
    return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
}

/**
 * One running or paused activity: its type icon, name, tags and comment, its timers, and pause or
 * resume and stop buttons. Tapping the row opens the activity.
 */
@Composable
fun ActivityRow(
    activity: ActivityItem,
    onActivityClick: () -> Unit,
    onPauseClick: () -> Unit,
    onResumeClick: () -> Unit,
    onStopClick: () -> Unit
) {
    val textColor = MaterialTheme.colorScheme.onBackground
    val secondaryColor = textColor.copy(alpha = 0.6f)
    // Any state other than PAUSED counts as running here, so that case shows the pause button and
    // a full-strength timer.
    val isPaused = activity.state == ActivityState.PAUSED
    // The whole row opens the activity when tapped, while the pause, resume and stop buttons
    // further in have clickables of their own.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onActivityClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncTypeImage(
            typeId = activity.type.id,
            name = activity.type.name,
            bitmap = activity.type.iconBitmap,
            modifier = Modifier.size(36.dp)
        )
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1 gives the text column all width left over after the icon, timers and buttons,
        // so a long name or detail line is cut with an ellipsis rather than pushing the timers
        // aside.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = activity.type.name,
                color = textColor,
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Tags come first, each with a leading "#", then the comment if it is not empty. For
            // example, tags ["work", "deep"] and comment "call" give "#work #deep call". An empty
            // comment becomes null and is dropped by listOfNotNull.
            val details = (activity.tags.map { "#$it" } + listOfNotNull(activity.comment.ifEmpty { null }))
                .joinToString(" ")
            // With no tags and an empty comment the second line is left out, so only the name is
            // shown.
            if (details.isNotEmpty()) {
                Text(
                    text = details,
                    color = secondaryColor,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Column(horizontalAlignment = Alignment.End) {
            // A paused activity shows its timer dimmed.
            Text(
                text = formatTime(activity.primaryElapsedMs),
                style = TextStyle(
                    color = if (isPaused) secondaryColor else textColor,
                    fontSize = 18.sp,
                    fontFeatureSettings = "tnum"
                )
            )
            // The second timer is drawn only when secondaryElapsedMs is non-null, and it is always
            // dimmed.
            activity.secondaryElapsedMs?.let {
                Text(
                    text = formatTime(it),
                    style = TextStyle(color = secondaryColor, fontSize = 12.sp, fontFeatureSettings = "tnum")
                )
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // Exactly one of resume or pause is shown, chosen by isPaused. Stop is shown in both
            // states.
            if (isPaused) {
                Column(modifier = Modifier.clickable(onClick = onResumeClick)) { ResumeIcon() }
            } else {
                Column(modifier = Modifier.clickable(onClick = onPauseClick)) { PauseIcon() }
            }
            Column(modifier = Modifier.clickable(onClick = onStopClick)) { StopIcon() }
        }
    }
}

/**
 * An activity row inside a card of the modern themes, with a faint divider unless it is the last.
 */
@Composable
fun ActivityCardContent(
    activity: ActivityItem,
    onActivityClick: (ActivityItem) -> Unit,
    onPauseClick: (ActivityItem) -> Unit,
    onResumeClick: (ActivityItem) -> Unit,
    onStopClick: (ActivityItem) -> Unit,
    isLast: Boolean,
    textColor: Color
) {
    Column {
        // Each callback is wrapped so that it receives this activity, which lets a caller pass one
        // handler for every row in a list.
        ActivityRow(
            activity = activity,
            onActivityClick = { onActivityClick(activity) },
            onPauseClick = { onPauseClick(activity) },
            onResumeClick = { onResumeClick(activity) },
            onStopClick = { onStopClick(activity) }
        )
        // The last row gets no divider, so the card does not end with a stray line.
        if (!isLast) {
            HorizontalDivider(thickness = 1.dp, color = textColor.copy(alpha = 0.1f))
        }
    }
}
