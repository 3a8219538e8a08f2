/*
 * Holds the ordered menu items that MoreScreen renders, empty by default.
 */
package io.timetrack.timetrackapp.ui.more

data class MoreScreenData(
    val items: List<MoreMenuItem> = emptyList()
)
