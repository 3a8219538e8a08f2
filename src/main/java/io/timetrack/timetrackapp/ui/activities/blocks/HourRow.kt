/*
 * One grid hour holding a list of quarter blocks, each possibly null.
 */
package io.timetrack.timetrackapp.ui.activities.blocks

data class HourRow(
    val hour: Int,
    val quarterBlocks: List<QuarterBlock?>,
)
