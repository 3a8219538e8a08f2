/*
 * Bridges imperative callers to the HistoryList composable by keeping everything it shows in
 * Compose state that recomposes the view when replaced. Raw interval lists go through
 * HistoryDataConverter with a per-item icon loader, either inline or on the background executor,
 * with the result posted back to the main looper. Each refresh reapplies the current search query
 * and result info to the newly converted data, so reloading rows keeps the search header intact.
 * setup() must run before anything appears, and listeners are plain fields read during
 * composition, so setting them takes effect only on a later recomposition.
 */
package io.timetrack.timetrackapp.ui.history

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.ui.activities.HistoryViewModel
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.util.concurrent.Executor
import java.util.function.Consumer

/**
 * Java-friendly wrapper around HistoryList composable.
 *
 * Holds its data in Compose state: update data via updateData() and the composable
 * recomposes automatically when state changes.
 *
 * Pass a backgroundExecutor to run the data conversion (including icon loading)
 * off the calling thread. If null, conversion runs on the calling thread.
 */
class HistoryListHelper(
    private val composeView: ComposeView,
    private val lifecycleOwner: LifecycleOwner,
    private val savedStateRegistryOwner: SavedStateRegistryOwner,
    private val context: Context,
    private val backgroundExecutor: Executor? = null,
) {
    /**
     * The whole list state lives in this one value; it is only ever replaced with a new copy,
     * never mutated in place, so every change triggers recomposition.
     */
    var historyData by mutableStateOf(HistoryListData(emptyList()))
        private set

    /**
     * Written by refreshTheme together with useCards, and read by the theme wrapper in setup().
     */
    var themeType by mutableStateOf(AppThemeType.CLASSIC)
    var useCards by mutableStateOf(false)
    var showSearch by mutableStateOf(true)

    private var onActivityClickListener: Consumer<Long>? = null
    private var onEditClickListener: Consumer<Long>? = null
    private var onDeleteClickListener: Consumer<Long>? = null
    private var onSearchSubmitListener: Consumer<String>? = null
    private var onSearchCancelListener: Runnable? = null

    /**
     * Results converted on the background executor are posted through this main-looper handler, so
     * Compose state is only written on the main thread in that path.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set the pre-converted data.
     */
    fun updateData(data: HistoryListData) {
        this.historyData = data
    }

    /**
     * Each item the converter passes to the lambda is cast to IntervalViewModel, so any other
     * element type reaching it throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun convertData(data: List<Any>?): HistoryListData {
        return HistoryDataConverter.convert(data) { item ->
            loadActivityBitmap(item as HistoryViewModel.IntervalViewModel)
        }
    }

    private fun loadActivityBitmap(data: HistoryViewModel.IntervalViewModel): Bitmap? {
        // An interval without an activity type yields null, giving that row no icon bitmap.
        val activityType = data.activityType
        return if (activityType != null) ImageUtils.getTypeBitmap(context, activityType) else null
    }

    /**
     * Converts the data on the current thread and posts the result, carrying the
     * given search state, to the main thread.
     */
    private fun postUpdatedData(data: List<Any>?, searchQuery: String?, searchInfo: String?) {
        // Called from the executor thread, so conversion and icon loading stay off the caller's
        // thread; only the final assignment is posted.
        val converted = convertData(data)
        mainHandler.post {
            // A null query is stored as an empty string, the same form clearSearch uses, while a
            // null result info stays null.
            historyData = converted.copy(searchQuery = searchQuery.orEmpty(), searchResultInfo = searchInfo)
        }
    }

    fun clearSearch() {
        historyData = historyData.copy(searchQuery = "", searchResultInfo = null)
    }

    /**
     * The card layout follows the theme: CLASSIC gives useCards false, and every other theme gives
     * true.
     */
    fun refreshTheme() {
        val themeString = ContextUtils.getEffectiveTheme(context)
        this.themeType = themeStringToAppThemeType(themeString)
        this.useCards = themeType != AppThemeType.CLASSIC
    }

    fun setOnActivityClickListener(listener: Consumer<Long>) {
        onActivityClickListener = listener
    }

    fun setOnDeleteClickListener(listener: Consumer<Long>) {
        onDeleteClickListener = listener
    }

    fun setOnEditClickListener(listener: Consumer<Long>) {
        onEditClickListener = listener
    }

    fun setOnSearchCancelListener(listener: Runnable) {
        onSearchCancelListener = listener
    }

    fun setOnSearchSubmitListener(listener: Consumer<String>) {
        onSearchSubmitListener = listener
    }

    /**
     * Update the search result info text.
     */
    fun setSearchResultInfo(info: String?) {
        historyData = historyData.copy(searchResultInfo = info)
    }

    /**
     * Set the search query and the search result info.
     */
    fun setSearchState(query: String, resultInfo: String?) {
        historyData = historyData.copy(searchQuery = query, searchResultInfo = resultInfo)
    }

    fun setup() {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        composeView.setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
        composeView.setContent {
            TimeTrackTheme(themeType = themeType) {
                // Item click and search callbacks are always non-null and ignore a missing
                // listener, while long-click and delete are passed as null until their listeners
                // are set.
                HistoryList(
                    data = historyData,
                    onItemClick = { id -> onActivityClickListener?.accept(id) },
                    onItemLongClick = onEditClickListener?.let { listener -> { id: Long -> listener.accept(id) } },
                    onItemDelete = onDeleteClickListener?.let { listener -> { id: Long -> listener.accept(id) } },
                    showSearchHeader = showSearch,
                    onSearchQueryChange = { },
                    onSearch = { query -> onSearchSubmitListener?.accept(query) },
                    onClearSearch = { onSearchCancelListener?.run() },
                )
            }
        }
    }

    /**
     * Batch-update the composable state from a list of IntervalViewModel items.
     * When a backgroundExecutor was provided, the conversion runs on that executor
     * and is posted to the main thread. Otherwise it runs synchronously.
     */
    fun updateData(data: List<Any>?, @Suppress("UNUSED_PARAMETER") typeManager: TypeManager?) {
        // The search state is read on the calling thread before the handoff, because the executor
        // task must not read Compose state, and is reapplied once conversion finishes.
        if (backgroundExecutor != null) {
            val capturedSearchQuery = historyData.searchQuery
            val capturedSearchResultInfo = historyData.searchResultInfo
            backgroundExecutor.execute { postUpdatedData(data, capturedSearchQuery, capturedSearchResultInfo) }
        } else {
            // Without an executor, conversion and icon loading run on the calling thread, and the
            // state is written directly with the current search fields kept.
            val converted = convertData(data)
            val capturedSearchQuery = historyData.searchQuery
            val capturedSearchResultInfo = historyData.searchResultInfo
            historyData = converted.copy(
                searchQuery = capturedSearchQuery,
                searchResultInfo = capturedSearchResultInfo,
            )
        }
    }
}
