/*
 * Holds what MoreAdapter needs for one entry: text and icon to draw, rowPosition for styling,
 * section for header grouping, plus an Activity class.
 */
package io.timetrack.timetrackapp.ui

import android.app.Activity

import androidx.compose.runtime.internal.StabilityInferred

import io.timetrack.timetrackapp.ui.common.RowPosition

@StabilityInferred(parameters = 0)
data class MoreRow(
    val title: String,
    val icon: String,
    val activity: Class<out Activity>,
    var rowPosition: RowPosition = RowPosition.BETWEEN,
    var section: Long = 1
)
