/*
 * Holds a menu entry ready for display: title text, drawable id, tint and section.
 */
package io.timetrack.timetrackapp.ui.more

data class MoreMenuItem(
    val id: String,
    val title: String,
    val iconResId: Int = 0,
    val iconTintColor: Int = 0,
    val section: Int = 0
)
