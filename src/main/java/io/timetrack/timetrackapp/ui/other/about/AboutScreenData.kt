/*
 * Screen contents; the defaults give an empty version and hide both options.
 */
package io.timetrack.timetrackapp.ui.other.about

data class AboutScreenData(
    val versionName: String = "",
    val showRateButton: Boolean = false,
    val showDebugMenu: Boolean = false
)
