package io.timetrack.timetrackapp.ui.types.list

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.LocalBitmapLoader
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils

/**
 * Helper for type management.
 * Provides simple API for ComposeUI integration.
 */
class TypesHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {
    
    // State for data
    private var data: TypesListData? by mutableStateOf(null)
    /**
     * Not snapshot state, so changing it alone causes no recomposition. updateData writes it
     * before data, so the recomposition triggered by data already sees the new map.
     */
    private var typesMap: Map<Long, Type> = emptyMap()
    
    // State for theme
    private var themeType: AppThemeType by mutableStateOf(AppThemeType.LIGHT)
    
    // Callbacks
    private var onTypeClick: ((Long) -> Unit)? = null
    private var onAddClick: (() -> Unit)? = null
    private var onArchivedClick: (() -> Unit)? = null
    private var onReorder: ((Int, Int) -> Unit)? = null
    private var onReorderComplete: (() -> Unit)? = null
    
    /**
     * The ComposeView gets these owners here so it can compose once attached. The saved-state
     * owner is set only when lifecycleOwner also implements SavedStateRegistryOwner.
     */
    init {
        // Set ViewTreeLifecycleOwner on the compose view
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        
        // Set ViewTreeSavedStateRegistryOwner if lifecycleOwner supports it
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }
    
    /**
     * Convert list of Type objects to TypesListData for UI.
     */
    private fun convertToTypesListData(
        types: List<Type>,
        archivedCount: Int
    ): TypesListData {
        // childCount is -1 for any type that is not a Group, while a Group with no children
        // gives 0. For example, a Group with 3 children gives 3 and a plain Type gives -1.
        return TypesListData(
            types = types.map { type ->
                TypeListItem(
                    id = type.id,
                    name = type.name,
                    childCount = if (type is Group) type.children.size else -1,
                    order = type.order
                )
            },
            archivedCount = archivedCount
        )
    }
    
    /**
     * Update data for the list.
     * Converts List<Type> to TypesListData and stores typesMap for bitmap loading.
     *
     * @param types List of Type objects to display
     * @param archivedCount Number of archived types
     */
    fun updateData(types: List<Type>, archivedCount: Int) {
        // Store map for bitmap loading
        typesMap = types.associateBy { it.id }
        // Store converted data for rendering
        data = convertToTypesListData(types, archivedCount)
    }
    
    /**
     * Refresh theme from the effective theme setting.
     */
    fun refreshTheme() {
        val themePref = ContextUtils.getEffectiveTheme(context)
        // themeType is snapshot state, so this assignment recomposes the themed content.
        themeType = themeStringToAppThemeType(themePref)
    }
    
    /**
     * Set callback for type click.
     */
    fun setOnTypeClick(callback: (Long) -> Unit) {
        onTypeClick = callback
    }
    
    /**
     * Set callback for add button click.
     */
    fun setOnAddClick(callback: () -> Unit) {
        onAddClick = callback
    }
    
    /**
     * Set callback for archived button click.
     */
    fun setOnArchivedClick(callback: () -> Unit) {
        onArchivedClick = callback
    }
    
    /**
     * Set callback for reorder operation.
     */
    fun setOnReorder(callback: (Int, Int) -> Unit) {
        onReorder = callback
    }
    
    /**
     * Set callback for reorder complete.
     */
    fun setOnReorderComplete(callback: () -> Unit) {
        onReorderComplete = callback
    }
    
    /**
     * Setup Compose content.
     */
    fun setupContent() {
        composeView.setContent {
            // Provide bitmap loader using stored typesMap
            val bitmapLoader: (Long) -> Bitmap? = { id ->
                typesMap[id]?.let {
                    // The loader returns null for an id that is absent from the latest typesMap.
                    ImageUtils.getTypeBitmap(context, it)
                }
            }
            
            CompositionLocalProvider(LocalBitmapLoader provides bitmapLoader) {
                TimeTrackTheme(themeType = themeType) {
                    val currentData = data
                    // Nothing is drawn until updateData has been called at least once.
                    if (currentData != null) {
                        // Each lambda reads its callback field when invoked, so setters may run
                        // before or after setupContent. A callback that was never set is ignored.
                        TypesScreen(
                            data = currentData,
                            onTypeClick = { id -> onTypeClick?.invoke(id) },
                            onArchivedClick = { onArchivedClick?.invoke() },
                            onAddClick = { onAddClick?.invoke() },
                            onReorder = { fromPosition, toPosition ->
                                onReorder?.invoke(fromPosition, toPosition)
                            },
                            onReorderComplete = { onReorderComplete?.invoke() }
                        )
                    }
                }
            }
        }
    }
}
