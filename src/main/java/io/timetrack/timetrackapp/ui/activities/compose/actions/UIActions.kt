/*
 * Reports changes in floating action button visibility and in full-screen mode; the EMPTY default
 * ignores both.
 */
package io.timetrack.timetrackapp.ui.activities.compose.actions

interface UIActions {
    fun onFabVisibilityChange(visible: Boolean)
    fun onFullScreenModeChange(isFullScreen: Boolean)

    companion object {
        val EMPTY = object : UIActions {
            override fun onFabVisibilityChange(visible: Boolean) {}
            override fun onFullScreenModeChange(isFullScreen: Boolean) {}
        }
    }
}
