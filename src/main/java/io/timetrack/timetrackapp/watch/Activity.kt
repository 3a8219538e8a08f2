/*
 * Watch-side activity record linking a type to its timing, state and tracked intervals.
 */
package io.timetrack.timetrackapp.watch

data class Activity(
    val id: Long,
    val guid: String = "",
    val type: Type,
    val typeId: Int = 0,
    val duration: Int = 0,
    val start: Long = 0,
    val lastUpdated: Long = 0,
    val state: Int = 0,
    val intervals: List<Interval> = emptyList()
)
