package io.timetrack.timetrackapp.ui.activities.blocks

/** Represents a selection range across the grid */
data class BlockSelection(
    val dayIndex: Int,
    val startHour: Int, val startQuarter: Int,
    val endHour: Int, val endQuarter: Int
) {
    /** Returns true if the given hour/quarter block is within this selection */
    fun contains(dayIdx: Int, hour: Int, quarter: Int): Boolean {
        // A selection covers only one day.
        if (dayIdx != dayIndex) return false
        val startIdx = startHour * 4 + startQuarter
        val endIdx = endHour * 4 + endQuarter
        val blockIdx = hour * 4 + quarter
        // The start can come after the end, so either drag direction gives the same span.
        val minIdx = minOf(startIdx, endIdx)
        val maxIdx = maxOf(startIdx, endIdx)
        return blockIdx in minIdx..maxIdx
    }

    /** Returns the time range (in total minutes) */
    val timeRange: Pair<Int, Int>
        get() {
            val startIdx = startHour * 4 + startQuarter
            val endIdx = endHour * 4 + endQuarter
            val minIdx = minOf(startIdx, endIdx)
            val maxIdx = maxOf(startIdx, endIdx)
            val startMin = (minIdx / 4) * 60 + (minIdx % 4) * 15
            // Adding one quarter makes the end exclusive, so the last block counts: 9:00–9:30
            // selected (idx 36..38) gives (540, 585).
            val endMin = (maxIdx / 4) * 60 + ((maxIdx % 4) + 1) * 15
            return Pair(startMin, endMin)
        }
}
