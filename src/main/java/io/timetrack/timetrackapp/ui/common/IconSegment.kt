package io.timetrack.timetrackapp.ui.common

/**
 * Data class to represent a segment with an icon and an optional content description
 */
data class IconSegment(
    val icon: Int,
    val contentDescription: String? = null
)
