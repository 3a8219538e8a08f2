/*
 * Groups the time slices, each a colored fraction, inside one block.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

data class QuarterBlock(
    val slices: List<TimeSlice>,
)
