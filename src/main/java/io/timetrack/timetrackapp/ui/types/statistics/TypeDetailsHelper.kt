/*
 * Hosts a Compose type-details screen inside an existing ComposeView and bridges it to view-based
 * callers. The caller registers callbacks through the setters, then calls setupContent once and
 * pushes state through updateData and refreshTheme. Data and theme are Compose state, so each
 * assignment recomposes the screen. Screen events reach whichever callback is stored at the moment
 * they fire. Icons are resolved on demand through typeManager.
 */
package io.timetrack.timetrackapp.ui.types.statistics

import android.content.Context
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.localBitmapLoader
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.ui.types.select.SelectTypeItem
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils

class TypeDetailsHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Callbacks start null and events are dropped until a setter runs. The composed lambdas read
     * these fields at event time, so setters may also be called after setupContent.
     */
    private var onHistoryClick: (() -> Unit)? = null
    private var onChildClick: ((Long) -> Unit)? = null
    private var onArchivedClick: (() -> Unit)? = null
    private var onAddChildSelected: ((Long) -> Unit)? = null
    private var onCreateNewType: (() -> Unit)? = null
    /**
     * When unset, the screen receives an empty list instead of null.
     */
    private var onLoadAvailableTypes: (() -> List<SelectTypeItem>)? = null
    private var onChildReorder: ((Int, Int) -> Unit)? = null
    private var onReorderComplete: (() -> Unit)? = null
    /**
     * Read on every icon request, so it can be assigned or replaced after setupContent; while
     * null, every icon lookup yields null.
     */
    var typeManager: TypeManager? = null

    /**
     * Null until updateData is first called, and while null the theme wrapper renders no screen.
     */
    private var data by mutableStateOf<TypeDetailsData?>(null)
    /**
     * Stays LIGHT until refreshTheme is called.
     */
    private var themeType by mutableStateOf(AppThemeType.LIGHT)

    fun setOnHistoryClick(callback: () -> Unit) {
        onHistoryClick = callback
    }

    fun setOnChildClick(callback: (Long) -> Unit) {
        onChildClick = callback
    }

    fun setOnArchivedClick(callback: () -> Unit) {
        onArchivedClick = callback
    }

    fun setOnAddChildSelected(callback: (Long) -> Unit) {
        onAddChildSelected = callback
    }

    fun setOnCreateNewType(callback: () -> Unit) {
        onCreateNewType = callback
    }

    fun setOnLoadAvailableTypes(callback: () -> List<SelectTypeItem>) {
        onLoadAvailableTypes = callback
    }

    fun setOnChildReorder(callback: (Int, Int) -> Unit) {
        onChildReorder = callback
    }

    fun setOnReorderComplete(callback: () -> Unit) {
        onReorderComplete = callback
    }

    /**
     * Assigning the state re-renders an already composed screen with the newly resolved theme.
     */
    fun refreshTheme() {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    /**
     * Only the state reads inside this block react to later changes, so calling it again is not
     * needed after updateData or refreshTheme.
     */
    fun setupContent() {
        composeView.setContent {
            // Resolves type icons lazily through the current type manager
            CompositionLocalProvider(
                localBitmapLoader provides { typeId: Long ->
                    typeManager?.findById(typeId)
                        ?.let { type -> ImageUtils.getTypeBitmap(context, type) }
                }
            ) {
                TimeTrackTheme(themeType) {
                    // Copied into a local because a delegated property cannot be smart-cast after
                    // the null check.
                    val currentData = data
                    if (currentData != null) {
                        TypeDetailsScreen(
                            data = currentData,
                            onViewHistory = { onHistoryClick?.invoke() },
                            onChildClick = { onChildClick?.invoke(it) },
                            onArchivedClick = { onArchivedClick?.invoke() },
                            onTypeSelected = { onAddChildSelected?.invoke(it) },
                            onCreateNewType = { onCreateNewType?.invoke() },
                            onLoadAvailableTypes = { onLoadAvailableTypes?.invoke() ?: emptyList() },
                            onReorder = { old, new -> onChildReorder?.invoke(old, new) },
                            onReorderFinished = { onReorderComplete?.invoke() }
                        )
                    }
                }
            }
        }
    }

    fun updateData(newData: TypeDetailsData) {
        data = newData
    }

    /**
     * Runs at construction, before any setContent call, so the view tree can supply the lifecycle
     * owner Compose looks up. The saved-state owner is set only when the given owner also
     * implements SavedStateRegistryOwner.
     */
    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    companion object {

        /**
         * Returns one of two fixed colors, chosen only by ContextUtils.isBlackTheme, and is
         * independent of any helper instance.
         */
        fun getBarColor(context: Context): Color {
            return if (ContextUtils.isBlackTheme(context)) {
                Color(0xFF4A4A4A)
            } else {
                Color(0xFFCCCCCC)
            }
        }
    }
}
