/*
 * Builds sample history rows for visual previews: each function wraps one or more HistoryItem
 * values in a Column painted with the theme background, top- and start-aligned, and hands them to
 * the shared row composables. Timed entries carry distinct start and end strings plus a
 * preformatted realTime, while instant entries repeat the start as the end, leave realTime empty,
 * set updateThisWeekOnResume and give an instantCount. Nested rows are emitted right after a
 * parent HistoryItemRow so the pairing shows in one frame. The list-level previews only forward a
 * flag to HistoryListPreviewContent, and nothing here holds state or reads data beyond one string
 * resource.
 */
package io.timetrack.timetrackapp.ui.history

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.HistoryItem
import io.timetrack.timetrackapp.ui.common.HistoryItemRow
import io.timetrack.timetrackapp.ui.common.HistoryTagChip
import io.timetrack.timetrackapp.ui.common.NestedOccurrenceRow

/**
 * Mixes one timed, one instant and one tagged timed entry so the three row shapes can be compared
 * in a single column.
 */
@Composable
fun MultipleRowsPreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    HistoryItemRow(HistoryItem(id = 1L, name = "Development", icon = "💼", displayTime = "10:00", endTime = "12:30", realTime = "02:30", updateThisWeekOnResume = false))
    // A 1 dp tall Spacer filled light gray acts as a divider line, so adjacent rows have a visible
    // separator between them.
    Spacer(Modifier.height(1.dp).background(Color.LightGray))
    HistoryItemRow(HistoryItem(id = 2L, name = "Coffee", icon = "☕", displayTime = "11:15", endTime = "11:15", realTime = "", updateThisWeekOnResume = true, instantCount = 1))
    Spacer(Modifier.height(1.dp).background(Color.LightGray))
    HistoryItemRow(HistoryItem(id = 3L, name = "Meeting", icon = "📞", displayTime = "14:00", endTime = "15:00", realTime = "01:00", tags = listOf("Work"), updateThisWeekOnResume = false))
  }
}

@Suppress("FunctionName")
@Composable
internal fun NestedOccurrencesPreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The parent spans 09:00 to 12:30, and each nested instant below falls inside that span at
    // 10:15, 11:00 and 11:45, in the order they are emitted.
    HistoryItemRow(HistoryItem(id = 1L, name = "Development", icon = "💼", displayTime = "09:00", endTime = "12:30", realTime = "03:30", tags = listOf("Work", "Android")))
    NestedOccurrenceRow(HistoryItem(id = 2L, name = "Coffee", icon = "☕", displayTime = "10:15", endTime = "10:15", realTime = "", updateThisWeekOnResume = true, instantCount = 1))
    // An instantCount of 2 here, against 1 for its siblings, shows how a repeated instant renders
    // next to single ones.
    NestedOccurrenceRow(HistoryItem(id = 3L, name = "Water", icon = "💧", displayTime = "11:00", endTime = "11:00", realTime = "", updateThisWeekOnResume = true, instantCount = 2))
    NestedOccurrenceRow(HistoryItem(id = 4L, name = "Snack", icon = "🍎", displayTime = "11:45", endTime = "11:45", realTime = "", tags = listOf("Health"), updateThisWeekOnResume = true, instantCount = 1))
  }
}

@Composable
fun WaterPreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // realTime is passed as a ready string; nothing in this file derives it from displayTime and
    // endTime.
    HistoryItemRow(
      item = HistoryItem(
        id                 = 1L,
        name               = "Water",
        icon               = "💧",
        displayTime        = "09:30",
        endTime            = "09:30",
        realTime           = "",
        updateThisWeekOnResume = true,
        instantCount       = 1
      )
    )
  }
}

@Composable
fun MedicationPreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // A single tag with instantCount 1 makes this the standalone counterpart of the nested Snack
    // row.
    HistoryItemRow(
      item = HistoryItem(
        id                 = 1L,
        name               = "Medication",
        icon               = "💊",
        displayTime        = "15:00",
        endTime            = "15:00",
        realTime           = "",
        tags               = listOf("Health"),
        updateThisWeekOnResume = true,
        instantCount       = 1
      )
    )
  }
}

@Suppress("FunctionName")
@Composable
internal fun MeetingWithNotePreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Timed event
    HistoryItemRow(HistoryItem(id = 1L, name = "Meeting", icon = "📞", displayTime = "14:00", endTime = "16:00", realTime = "02:00", tags = listOf("Work")))
    // Instant event
    NestedOccurrenceRow(HistoryItem(id = 2L, name = "Note", icon = "📝", displayTime = "14:30", endTime = "14:30", realTime = "", tags = listOf("Ideas"), updateThisWeekOnResume = true, instantCount = 1))
  }
}

@Composable
fun DevelopmentHistoryItemRow() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // No updateThisWeekOnResume or instantCount is given, so both take HistoryItem's defaults; the
    // same holds for the Meeting row in MeetingWithNotePreview.
    HistoryItemRow(
      item = HistoryItem(
        id                 = 1L,
        name               = "Development",
        icon               = "💼",
        displayTime        = "15:56",
        endTime            = "19:28",
        realTime           = "03:31",
        tags               = listOf("Android", "Android Dev")
      ),
    )
  }
}

@Composable
fun PushupsPreview() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // An instantCount of 5 with two tags shows a standalone instant whose count is above one.
    HistoryItemRow(
      item = HistoryItem(
        id                 = 1L,
        name               = "Pushups",
        icon               = "💪",
        displayTime        = "16:30",
        endTime            = "16:30",
        realTime           = "",
        tags               = listOf("Workout", "Fitness"),
        updateThisWeekOnResume = true,
        instantCount       = 5
      )
    )
  }
}

/**
 * Passes true, as HistoryListPreviewA and HistoryListPreviewB do; only HistoryListPreviewFalse
 * renders the list with the flag off.
 */
@Suppress("FunctionName")
@Composable
internal fun HistoryListPreviewC() {
  HistoryListPreviewContent(updateThisWeekOnResume = true)
}


@Composable
fun SleepHistoryItemRow() {
  Column(
    modifier = Modifier.background(MaterialTheme.colorScheme.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The end time 07:27 is earlier than the start 23:29, so this row shows an entry that crosses
    // midnight, with the strings passed unchanged.
    HistoryItemRow(
      item = HistoryItem(
        id                 = 1L,
        name               = "Sleep",
        icon               = "😴",
        displayTime        = "23:29",
        endTime            = "07:27",
        realTime           = "07:57",
        tags               = listOf("Apteka")
      )
    )
  }
}

@Suppress("FunctionName")
@Composable
internal fun HistoryListPreviewA() {
  HistoryListPreviewContent(updateThisWeekOnResume = true)
}

@Suppress("FunctionName")
@Composable
internal fun HistoryListPreviewB() {
  HistoryListPreviewContent(updateThisWeekOnResume = true)
}

@Suppress("FunctionName")
@Composable
internal fun TagChipsRowPreview() {
  // The 8 dp padding surrounds the whole row, while spacedBy(6.dp) inserts 6 dp only between
  // chips, not before the first or after the last.
  Row(
    modifier = Modifier
      .background(MaterialTheme.colorScheme.background)
      .padding(8.dp),
    horizontalArrangement = Arrangement.spacedBy(6.dp),
    verticalAlignment = Alignment.Top
  ) {
    HistoryTagChip("Android")
    HistoryTagChip("Work")
  }
}

/**
 * Declared on RowScope, so it can only be called from inside a Row's content lambda;
 * stringResource resolves the text during composition from the current resources.
 */
@Composable
fun RowScope.ResourceTextPreview() {
    Text(
        text = stringResource(R.string.no_desc),
        fontSize = 12.sp
    )
}

/**
 * Same list content as the other list previews, but with updateThisWeekOnResume false, for
 * side-by-side comparison with the true variants.
 */
@Suppress("FunctionName")
@Composable
internal fun HistoryListPreviewFalse() {
  HistoryListPreviewContent(updateThisWeekOnResume = false)
}
