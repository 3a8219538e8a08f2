/*
 * Defines a More menu entry: its id, title resource, icon name, target activity and section
 * number.
 */
package io.timetrack.timetrackapp.ui.more

import android.app.Activity

data class MoreAction(
    val id: String,
    val titleResId: Int,
    val iconName: String,
    val activityClass: Class<out Activity>,
    val section: Int
)
