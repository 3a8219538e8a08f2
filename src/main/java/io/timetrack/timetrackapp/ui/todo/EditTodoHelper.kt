package io.timetrack.timetrackapp.ui.todo

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.preference.PreferenceManager
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.localBitmapLoader
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.util.Objects

/**
 * Helper class to manage the EditTodoScreen composable inside a ComposeView.
 */
class EditTodoHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Type manager used to look up types for their bitmaps.
     */
    var typeManager: TypeManager? = null

    /**
     * Current data state.
     */
    private var data by mutableStateOf(EditTodoData())

    /**
     * Theme type.
     */
    private var themeType by mutableStateOf(AppThemeType.LIGHT)

    /**
     * List of all available types with bitmaps for dropdown selection.
     */
    private var availableTypes by mutableStateOf<List<TypeItemData>>(emptyList())

    /**
     * Callback for description changes.
     */
    private var onDescriptionChange: DescriptionChangeListener? = null

    /**
     * Callback for due date icon clicks.
     */
    private var onDueDateClick: DueDateClickListener? = null

    /**
     * Callback for kind changes.
     */
    private var onKindChange: KindChangeListener? = null

    /**
     * Callback for recurrence mask changes.
     */
    private var onRecurrenceMaskChange: RecurrenceMaskChangeListener? = null

    /**
     * Callback for type selection.
     */
    private var onTypeSelected: TypeSelectedListener? = null

    /**
     * Runs before setupContent() so the owners are in place by the time the ComposeView is
     * attached and composes.
     */
    init {
        // Set up lifecycle owners for ComposeView outside of a Fragment context.
        // This is required by Compose to find its essential dependencies.
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)

        // The saved state registry owner is only set when the lifecycleOwner provides one.
        if (lifecycleOwner is SavedStateRegistryOwner) {
            // Skipped when lifecycleOwner does not implement SavedStateRegistryOwner; the view
            // then relies on an owner found higher in the view tree.
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    /**
     * Sets the listener for changes to the todo's description.
     *
     * @param callback The listener to notify when the description changes.
     */
    fun setOnDescriptionChange(callback: DescriptionChangeListener) {
        // Plain field, not Compose state: replacing the listener does not recompose the screen.
        this.onDescriptionChange = callback
    }

    /**
     * Sets the listener for clicks on the todo's due date icon.
     *
     * @param callback The listener to notify when the due date icon is clicked.
     */
    fun setOnDueDateClick(callback: DueDateClickListener) {
        this.onDueDateClick = callback
    }

    /**
     * Sets the listener for changes to the todo's kind.
     *
     * @param callback The listener to notify when the kind changes.
     */
    fun setOnKindChange(callback: KindChangeListener) {
        this.onKindChange = callback
    }

    /**
     * Sets the listener for changes to the todo's recurrence mask.
     *
     * @param callback The listener to notify when the recurrence mask changes.
     */
    fun setOnRecurrenceMaskChange(callback: RecurrenceMaskChangeListener) {
        this.onRecurrenceMaskChange = callback
    }

    /**
     * Sets the listener for the selection of a type.
     *
     * @param callback The listener to notify when a type is selected.
     */
    fun setOnTypeSelected(callback: TypeSelectedListener) {
        this.onTypeSelected = callback
    }

    /**
     * Initializes the Compose content.
     */
    fun setupContent() {
        // Listeners and typeManager are read when an event or bitmap request happens, not when
        // content is set, so they may be assigned before or after this call. An unset listener
        // drops its event. A null typeManager or an unknown id yields a null bitmap.
        composeView.setContent {
            // Provide the bitmap loading functionality via CompositionLocal.
            CompositionLocalProvider(localBitmapLoader provides { typeId ->
                val type = typeManager?.findById(typeId) as Type?
                type?.let { ImageUtils.getTypeBitmap(context, it) }
            }) {
                // themeType is state, so refreshTheme() redraws with the new theme.
                TimeTrackTheme(themeType) {
                    // typesPerRow is read from SharedPreferences rather than Compose state, so
                    // changing the preference alone does not redraw the screen. The new value
                    // appears only when this content recomposes for another reason.
                    EditTodoScreen(
                        data = data,
                        allTypesWithBitmaps = availableTypes,
                        onTypeSelected = { onTypeSelected?.onTypeSelected(it) },
                        onDescriptionChange = { onDescriptionChange?.onDescriptionChange(it) },
                        onDueDateClick = { onDueDateClick?.onClick() },
                        onKindChange = { onKindChange?.onKindChange(it) },
                        onRecurrenceMaskChange = { onRecurrenceMaskChange?.onRecurrenceMaskChange(it) },
                        typesPerRow = getTypesPerRow()
                    )
                }
            }
        }
    }

    /**
     * Returns the number of types to display per row from preferences.
     *
     * @return The number of types per row.
     */
    private fun getTypesPerRow(): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The preference is stored as a string, so it is parsed here; a missing key or an
        // unparsable value such as "abc" falls back to 4, while "6" gives 6. A stored "0" or
        // negative number is passed through unchanged.
        return prefs.getString("types_per_row", "4")?.toIntOrNull() ?: 4
    }

    /**
     * Refreshes the theme based on current preferences.
     */
    fun refreshTheme() {
        // The theme is evaluated only when this is called; later preference changes need another
        // call.
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    /**
     * Updates the list of available types.
     *
     * @param types List of all available types with bitmaps.
     */
    fun updateAvailableTypes(types: List<TypeItemData>) {
        // The list is swapped as a whole, so mutating the previous list in place would not be
        // observed.
        this.availableTypes = types
    }

    /**
     * Updates the internal data state of the composable.
     *
     * @param newData The new data to display.
     */
    fun updateData(newData: EditTodoData) {
        // Writing this state recomposes the screen; with the default structural equality policy,
        // assigning a value equal to the current one does not.
        this.data = newData
    }

    /**
     * Interface for handling description change events.
     */
    interface DescriptionChangeListener {
        /**
         * Called when the description is changed.
         *
         * @param description The new description.
         */
        fun onDescriptionChange(description: String)
    }

    /**
     * Interface for handling due date click events.
     */
    interface DueDateClickListener {
        /**
         * Called when the due date icon is clicked.
         */
        fun onClick()
    }

    /**
     * Interface for handling kind change events.
     */
    interface KindChangeListener {
        /**
         * Called when the todo's kind is changed.
         *
         * @param kind The new kind value.
         */
        fun onKindChange(kind: Int)
    }

    /**
     * Interface for handling recurrence mask change events.
     */
    interface RecurrenceMaskChangeListener {
        /**
         * Called when the todo's recurrence mask is changed.
         *
         * @param mask The new recurrence mask.
         */
        fun onRecurrenceMaskChange(mask: Int)
    }

    /**
     * Interface for handling type selection events.
     */
    fun interface TypeSelectedListener {
        /**
         * Called when a type is selected.
         *
         * @param type The selected type item data.
         */
        fun onTypeSelected(type: TypeItemData)
    }

    companion object {
        /**
         * Builds a todo type item from a type and its bitmap.
         *
         * @param type The pre-selected type.
         * @param imageBitmap The bitmap for the type's image.
         * @return EditTodoTypeItem The built type item, or null if no type is given.
         */
        fun buildTypeItem(
            type: Type?,
            imageBitmap: Bitmap?
        ): EditTodoTypeItem? {
            // A null type gives null even when a bitmap is supplied.
            return type?.let {
                // Throws NullPointerException if the type has a null name.
                EditTodoTypeItem(
                    id = it.id,
                    name = Objects.requireNonNull(it.name),
                    imageBitmap = imageBitmap
                )
            }
        }
    }
}
