/*
 * Hosts the about screen in a ComposeView and feeds it data, theme and click handling from outside
 * Compose. The init block attaches the lifecycle owner, and the saved-state owner when it is one,
 * so the view can compose. Because screenData and themeType are Compose state, calling updateData
 * or refreshTheme after setupContent recomposes the screen.
 */
package io.timetrack.timetrackapp.ui.other.about

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils

class AboutHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    private var screenData by mutableStateOf(AboutScreenData())
    private var themeType by mutableStateOf(AppThemeType.LIGHT)
    /**
     * Plain field read only when a row is clicked, so it can be set before or after setupContent.
     */
    private var onItemClick: ((String) -> Unit)? = null

    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    fun setOnItemClick(callback: (String) -> Unit) {
        onItemClick = callback
    }

    fun refreshTheme() {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    fun updateData(
        versionName: String,
        showRateButton: Boolean,
        showDebugMenu: Boolean = false
    ) {
        // Replaces the whole snapshot, so a call that omits showDebugMenu hides the debug menu
        // again.
        screenData = AboutScreenData(
            versionName = versionName,
            showRateButton = showRateButton,
            showDebugMenu = showDebugMenu
        )
    }

    fun setupContent() {
        composeView.setContent {
            TimeTrackTheme(themeType) {
                AboutScreen(
                    data = screenData,
                    onRowClick = { menuId ->
                        onItemClick?.invoke(menuId)
                    }
                )
            }
        }
    }
}
