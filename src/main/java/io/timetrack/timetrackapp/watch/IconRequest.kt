/*
 * Asks for one icon image, identified by name, color and type id.
 */
package io.timetrack.timetrackapp.watch

data class IconRequest(
    val icon: String = "",
    val color: Int = 0,
    val typeId: Int = 0
)
