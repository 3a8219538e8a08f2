/*
 * One tracked time span from start to finish, flagged when deleted.
 */
package io.timetrack.timetrackapp.watch

data class Interval(
    val guid: String = "",
    val start: Long = 0,
    val finish: Long = 0,
    val deleted: Boolean = false
)
