/*
 * Renders one activity as a row and, unless it is the last entry, a faint divider below it. Each
 * click lambda from the caller is bound to this activity, so the row's handlers need no arguments.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun ActivityWithDivider(
    activity: ActivityItem,
    onActivityClick: (ActivityItem) -> Unit,
    onPauseClick: (ActivityItem) -> Unit,
    onResumeClick: (ActivityItem) -> Unit,
    onStopClick: (ActivityItem) -> Unit,
    isLast: Boolean,
    textColor: Color
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each wrapper captures this activity, so ActivityRow only has to report which action was
        // pressed.
        ActivityRow(
            activity = activity,
            onActivityClick = { onActivityClick(activity) },
            onPauseClick = { onPauseClick(activity) },
            onResumeClick = { onResumeClick(activity) },
            onStopClick = { onStopClick(activity) }
        )
        // Leaving out the divider on the last item avoids a trailing line after the final row.
        if (!isLast) {
            // The divider is the text color at 10% alpha, so it stays tied to whatever color the
            // caller passes.
            HorizontalDivider(thickness = 1.dp, color = textColor.copy(alpha = 0.1f))
        }
    }
}
