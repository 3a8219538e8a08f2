/*
 * Hosts TypeHistoryScreen inside a ComposeView that non-Compose code owns. The host constructs it,
 * calls setupContent once, then pushes data, chart mode and theme through setters. Because data,
 * chartMode and themeType are Compose state, each write recomposes the screen. User actions go
 * back through registered callbacks, which are read when each event fires, so a callback
 * registered after setupContent still takes effect.
 */
package io.timetrack.timetrackapp.ui.types.history

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils

class TypeHistoryHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Stays null until updateData runs, and while it is null the themed content renders nothing.
     */
    private var data by mutableStateOf<TypeHistoryData?>(null)
    private var chartMode by mutableStateOf(ChartMode.BAR)
    /**
     * Starts as LIGHT and changes only in refreshTheme, so the host must call refreshTheme to
     * follow the effective app theme.
     */
    private var themeType by mutableStateOf(AppThemeType.LIGHT)

    /**
     * Each callback is null until its setter runs, and until then the matching user action
     * notifies no one.
     */
    private var onChartModeChange: ((ChartMode) -> Unit)? = null
    private var onPrevClick: (() -> Unit)? = null
    private var onNextClick: (() -> Unit)? = null
    private var onIntervalTypeChange: ((IntervalType) -> Unit)? = null
    private var onIntervalClick: ((Long) -> Unit)? = null

    /**
     * Sets the view-tree owners before any content is set, so the composition can find a lifecycle
     * and, when one exists, a saved-state registry.
     */
    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    fun setupContent() {
        composeView.setContent {
            renderThemedContent()
        }
    }

    fun updateData(newData: TypeHistoryData) {
        data = newData
    }

    /**
     * true selects BAR and false selects LINE; setChartMode does the same.
     */
    fun updateChartMode(displayBarChart: Boolean) {
        chartMode = if (displayBarChart) ChartMode.BAR else ChartMode.LINE
    }

    @Composable
    private fun renderThemedContent() {
        TimeTrackTheme(themeType) {
            // The mode-change lambda writes chartMode before notifying, so the chart switches even
            // when no callback is registered.
            data?.let { currentData ->
                TypeHistoryScreen(
                    data = currentData,
                    mode = chartMode,
                    onModeChange = {
                        chartMode = it
                        onChartModeChange?.invoke(it)
                    },
                    onPreviousPeriod = { onPrevClick?.invoke() },
                    onNextPeriod = { onNextClick?.invoke() },
                    onIntervalTypeChange = { onIntervalTypeChange?.invoke(it) },
                    onIntervalClick = { onIntervalClick?.invoke(it) }
                )
            }
        }
    }

    /**
     * Maps the effective theme string from ContextUtils to an AppThemeType, and the write
     * recomposes the content under that theme.
     */
    fun refreshTheme() {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    fun setChartMode(displayBarChart: Boolean) {
        chartMode = if (displayBarChart) ChartMode.BAR else ChartMode.LINE
    }

    fun setOnChartModeChange(callback: (ChartMode) -> Unit) {
        onChartModeChange = callback
    }

    fun setOnPrevClick(callback: () -> Unit) {
        onPrevClick = callback
    }

    fun setOnNextClick(callback: () -> Unit) {
        onNextClick = callback
    }

    fun setOnIntervalTypeChange(callback: (IntervalType) -> Unit) {
        onIntervalTypeChange = callback
    }

    fun setOnIntervalClick(callback: (Long) -> Unit) {
        onIntervalClick = callback
    }

    companion object {
        /**
         * Each getter picks one of two fixed colors by ContextUtils.isBlackTheme, and the
         * non-black values equal the TypeHistoryData defaults.
         */
        fun getBarColor(context: Context): Color {
            return if (ContextUtils.isBlackTheme(context)) Color(0xFF4A4A4A) else Color(0xFFCCCCCC)
        }

        fun getLineColor(context: Context): Color {
            return if (ContextUtils.isBlackTheme(context)) Color(0xFF4A4A4A) else Color(0xFFAAAAAA)
        }

        fun getPrevLineColor(context: Context): Color {
            return if (ContextUtils.isBlackTheme(context)) Color(0xFF666666) else Color(0xFFBBBBBB)
        }
    }
}
