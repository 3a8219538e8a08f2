/*
 * Hosts the log-editing screen's Compose UI inside a ComposeView driven by non-Compose code.
 * Callers push values in through the update and refresh methods, which write Compose state fields,
 * so the content set once by setupContent recomposes with the new values. User actions flow back
 * out through listener interfaces that callers register with the setters; each event lambda looks
 * up its listener when fired and does nothing if none is set. The companion converts between the
 * screen's item and state types and the core model types.
 */
package io.timetrack.timetrackapp.ui.activities.compose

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
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.activities.EditLogViewModel
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.LocalBitmapLoader
import io.timetrack.timetrackapp.ui.common.SelectTagsData
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.TypeItemData
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils
import java.util.Objects

/**
 * Helper class to manage the Compose UI of the log editing screen.
 */
class EditLogHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * Used only by the bitmap loader in setupContent; while it is null, every type bitmap lookup
     * yields null.
     */
    var typeManager: TypeManager? = null
    /**
     * Each of these is backed by Compose state, so reassigning one from an update or refresh
     * method recomposes the screen content that reads it.
     */
    private var data by mutableStateOf(EditLogData())
    private var themeType by mutableStateOf(AppThemeType.LIGHT)
    private var availableTypes by mutableStateOf<List<TypeItemData>>(emptyList())
    private var tagsData by mutableStateOf(SelectTagsData())

    /**
     * Unset listeners stay null; the lambdas in setupContent read these fields on every event, so
     * a listener registered after setupContent still receives later events.
     */
    private var onFieldClick: FieldClickListener? = null
    private var onCommentChange: CommentChangeListener? = null
    private var onStartDateClick: StartDateClickListener? = null
    private var onStartTimeClick: StartTimeClickListener? = null
    private var onIntervalClick: IntervalClickListener? = null
    private var onAddIntervalClick: AddIntervalClickListener? = null
    private var onStateChange: StateChangeListener? = null
    private var onOccurrenceDateClick: OccurrenceDateClickListener? = null
    private var onOccurrenceTimeClick: OccurrenceTimeClickListener? = null
    private var onTypeSelected: TypeSelectedListener? = null
    private var onTagsChanged: TagsChangedListener? = null
    private var onToolbarVisibilityChange: ToolbarVisibilityListener? = null

    // Get types per row from preferences
    private val typesPerRow: Int
        get() = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("types_per_row", "4")?.toIntOrNull() ?: 4

    /**
     * The ComposeView finds its lifecycle and saved-state owners through the view tree, so they
     * are attached here at construction, before setupContent composes anything; the saved-state
     * owner is set only when the lifecycle owner also implements SavedStateRegistryOwner.
     */
    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    fun refreshTheme() {
        // Maps the effective theme string from ContextUtils to an AppThemeType; writing the state
        // field re-themes content that is already set.
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    fun setOnAddIntervalClick(callback: AddIntervalClickListener) {
        onAddIntervalClick = callback
    }

    fun setOnCommentChange(callback: CommentChangeListener) {
        onCommentChange = callback
    }

    fun setOnFieldClick(callback: FieldClickListener) {
        onFieldClick = callback
    }

    fun setOnIntervalClick(callback: IntervalClickListener) {
        onIntervalClick = callback
    }

    fun setOnOccurrenceDateClick(callback: OccurrenceDateClickListener) {
        onOccurrenceDateClick = callback
    }

    fun setOnOccurrenceTimeClick(callback: OccurrenceTimeClickListener) {
        onOccurrenceTimeClick = callback
    }

    fun setOnStartDateClick(callback: StartDateClickListener) {
        onStartDateClick = callback
    }

    fun setOnStartTimeClick(callback: StartTimeClickListener) {
        onStartTimeClick = callback
    }

    fun setOnStateChange(callback: StateChangeListener) {
        onStateChange = callback
    }

    fun setOnTagsChanged(callback: TagsChangedListener) {
        onTagsChanged = callback
    }

    fun setOnToolbarVisibilityChange(callback: ToolbarVisibilityListener) {
        onToolbarVisibilityChange = callback
    }

    fun setOnTypeSelected(callback: TypeSelectedListener) {
        onTypeSelected = callback
    }

    /**
     * Sets the composition once; later changes arrive through the state fields rather than further
     * calls. typesPerRow is read from the "types_per_row" preference during composition, falling
     * back to 4 when the value is missing or not an integer, so "3" gives 3 and "abc" gives 4; it
     * is not Compose state, so a changed preference shows only when something else triggers
     * recomposition.
     */
    fun setupContent() {
        composeView.setContent {
            // Supplies bitmaps to the screen by type id: the id is looked up in typeManager and
            // that type's image is loaded, while an unknown id or a null typeManager gives null.
            val bitmapLoaderProvider = LocalBitmapLoader.provides { typeId ->
                val type = typeManager?.findById(typeId)
                type?.let { ImageUtils.getTypeBitmap(context, it) }
            }
            CompositionLocalProvider(
                bitmapLoaderProvider
            ) {
                TimeTrackTheme(themeType) {
                    EditLogScreen(
                        data = data,
                        onStateChange = { state -> onStateChange?.onStateChange(state) },
                        onFieldClick = { field -> onFieldClick?.onFieldClick(field) },
                        onCommentChange = { comment -> onCommentChange?.onCommentChange(comment) },
                        onStartDateClick = { onStartDateClick?.onClick() },
                        onStartTimeClick = { onStartTimeClick?.onClick() },
                        onIntervalClick = { interval -> onIntervalClick?.onIntervalClick(interval) },
                        onAddIntervalClick = { onAddIntervalClick?.onClick() },
                        onOccurrenceDateClick = { onOccurrenceDateClick?.onClick() },
                        onOccurrenceTimeClick = { onOccurrenceTimeClick?.onClick() },
                        availableTypes = availableTypes,
                        onTypeSelected = { type -> onTypeSelected?.onTypeSelected(type) },
                        typesPerRow = typesPerRow,
                        tagsData = tagsData,
                        onTagsChanged = { tags -> onTagsChanged?.onTagsChanged(tags) },
                        onToolbarVisibilityChange = { visible -> onToolbarVisibilityChange?.onVisibilityChange(visible) }
                    )
                }
            }
        }
    }

    /**
     * The list is passed to the screen as given, so its order is the order the caller built.
     */
    fun updateAvailableTypes(types: List<TypeItemData>) {
        availableTypes = types
    }

    /**
     * The whole EditLogData is swapped in a single state write, so the screen never sees a mix of
     * old and new fields.
     */
    fun updateData(newData: EditLogData) {
        data = newData
    }

    /**
     * Builds a fresh SelectTagsData on every call and replaces the previous one, so all three
     * values change together in one state write.
     */
    fun updateTagsData(allTags: List<String>, lastUsedTags: List<String>, typeName: String) {
        tagsData = SelectTagsData(allTags = allTags, lastUsedTags = lastUsedTags, typeName = typeName)
    }

    interface AddIntervalClickListener {
        fun onClick()
    }

    interface CommentChangeListener {
        fun onCommentChange(comment: String)
    }

    interface FieldClickListener {
        fun onFieldClick(field: EditLogFieldItem)
    }

    interface IntervalClickListener {
        fun onIntervalClick(interval: EditLogIntervalItem)
    }

    interface OccurrenceDateClickListener {
        fun onClick()
    }

    interface OccurrenceTimeClickListener {
        fun onClick()
    }

    interface StartDateClickListener {
        fun onClick()
    }

    interface StartTimeClickListener {
        fun onClick()
    }

    interface StateChangeListener {
        fun onStateChange(state: EditLogState)
    }

    interface TagsChangedListener {
        fun onTagsChanged(tags: List<String>)
    }

    interface ToolbarVisibilityListener {
        fun onVisibilityChange(visible: Boolean)
    }

    interface TypeSelectedListener {
        fun onTypeSelected(type: TypeItemData)
    }

    companion object {
        /**
         * Given an interval view model, returns an EditLogIntervalItem that can be used to populate
         * UI components.
         */
        @JvmStatic
        fun buildIntervalItem(interval: Any): EditLogIntervalItem {
            // The cast throws ClassCastException for anything other than an IntervalViewModel, and
            // a null interval guid throws NullPointerException; null date, time and duration
            // strings become empty strings for display.
            val model = interval as EditLogViewModel.IntervalViewModel
            val guid = model.interval.guid!!
            val fromDate = model.fromDateString ?: ""
            val fromTime = model.fromTimeString ?: ""
            val toDate = model.toDateString ?: ""
            val toTime = model.toTimeString ?: ""
            val duration = model.duration ?: ""
            return EditLogIntervalItem(guid, fromDate, fromTime, toDate, toTime, duration)
        }

        /**
         * Builds a type item with a pre-loaded bitmap.
         */
        fun buildTypeItem(type: Type?, groupPath: String, imageBitmap: Bitmap?): EditLogTypeItem? {
            // A null type yields a null item, whereas a type whose name is null throws
            // NullPointerException from requireNonNull.
            if (type == null) return null
            return EditLogTypeItem(type.id, Objects.requireNonNull(type.name), groupPath, imageBitmap)
        }

        /**
         * Find the interval matching a guid among the given intervals.
         */
        fun findIntervalByGuid(guid: String, intervals: List<ActivityLogInterval>): ActivityLogInterval? {
            // Returns the first interval whose guid equals the given one, so with duplicate guids
            // later matches are ignored; no match, including an empty list, gives null.
            return intervals.firstOrNull { it.guid == guid }
        }

        /**
         * Converts EditLogState enum to ActivityLogState.
         */
        fun toActivityLogState(state: EditLogState): ActivityLog.ActivityLogState {
            // Each of the three states maps to the one with the same name; with no else branch, a
            // value added to EditLogState must get a branch here before this compiles.
            return when (state) {
                EditLogState.RUNNING -> ActivityLog.ActivityLogState.RUNNING
                EditLogState.PAUSED -> ActivityLog.ActivityLogState.PAUSED
                EditLogState.STOPPED -> ActivityLog.ActivityLogState.STOPPED
            }
        }

        /**
         * Converts ActivityLogState to EditLogState enum.
         */
        fun toEditLogState(state: ActivityLog.ActivityLogState): EditLogState {
            // The inverse of toActivityLogState, so a round trip through both returns the original
            // state; a value added to ActivityLogState likewise needs a branch here before this
            // compiles.
            return when (state) {
                ActivityLog.ActivityLogState.RUNNING -> EditLogState.RUNNING
                ActivityLog.ActivityLogState.PAUSED -> EditLogState.PAUSED
                ActivityLog.ActivityLogState.STOPPED -> EditLogState.STOPPED
            }
        }
    }
}
