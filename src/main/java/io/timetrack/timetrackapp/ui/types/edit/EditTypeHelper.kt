/*
 * Hosts the type-editing form in a ComposeView and keeps the form values that it renders. The host
 * pushes values in through the update methods, and user input goes back out through the listener
 * interfaces, so the form changes only when the host calls an update. data and themeType are
 * Compose state, so each assignment redraws the screen that setupContent installs.
 */
package io.timetrack.timetrackapp.ui.types.edit

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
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
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.utils.ContextUtils
import io.timetrack.timetrackapp.utils.ImageUtils

/**
 * Verwaltet den Compose-basierten Edit-Type-Screen und den State der Formulardaten.
 */
class EditTypeHelper(
    private val composeView: ComposeView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {
    /**
     * Every update replaces the whole instance via copy. Because composeEditScreen reads this
     * state, Compose redraws the form each time a new instance is assigned.
     */
    private var data by mutableStateOf(EditTypeData())
    /**
     * Stays LIGHT until refreshTheme runs, even when the effective theme is dark.
     */
    private var themeType by mutableStateOf(AppThemeType.LIGHT)

    /**
     * All listeners start as null, and the safe calls in composeEditScreen drop any events raised
     * before a listener is set.
     */
    private var onNameChangeListener: OnNameChangeListener? = null
    private var onGroupChangeListener: OnBooleanChangeListener? = null
    private var onOccurrenceChangeListener: OnBooleanChangeListener? = null
    private var onColorClickListener: OnClickListener? = null
    private var onIconClickListener: OnClickListener? = null
    private var onTagsClickListener: OnClickListener? = null
    private var onCalendarClickListener: OnClickListener? = null

    /**
     * A ComposeView needs a lifecycle owner in its view tree before it can compose. The
     * saved-state owner is attached only when the given owner also implements
     * SavedStateRegistryOwner.
     */
    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    fun setOnNameChange(listener: OnNameChangeListener) { onNameChangeListener = listener }
    fun setOnGroupChange(listener: OnBooleanChangeListener) { onGroupChangeListener = listener }
    fun setOnOccurrenceChange(listener: OnBooleanChangeListener) { onOccurrenceChangeListener = listener }
    fun setOnColorClick(listener: OnClickListener) { onColorClickListener = listener }
    fun setOnIconClick(listener: OnClickListener) { onIconClickListener = listener }
    fun setOnTagsClick(listener: OnClickListener) { onTagsClickListener = listener }
    fun setOnCalendarClick(listener: OnClickListener) { onCalendarClickListener = listener }

    /**
     * The content lambda reads data and themeType, so later state changes redraw the screen
     * without calling this again.
     */
    fun setupContent() {
        composeView.setContent {
            composeEditScreen()
        }
    }

    fun refreshTheme() {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    fun updateName(name: String) {
        data = data.copy(name = name)
    }

    fun updateColor(color: Int) {
        data = data.copy(color = color)
    }

    fun updateIsGroup(isGroup: Boolean) {
        data = data.copy(isGroup = isGroup)
    }

    fun updateIsOccurrence(isOccurrence: Boolean) {
        data = data.copy(isOccurrenceType = isOccurrence)
    }

    fun updateTags(tags: List<String>) {
        data = data.copy(tags = tags)
    }

    fun updateCalendarName(calendarName: String?) {
        data = data.copy(calendarName = calendarName)
    }

    fun updateIcon(type: Type) {
        data = data.copy(iconBitmap = getTypeBitmap(type))
    }

    /**
     * Rebuilds the whole form from a type and discards values set by earlier update calls. For
     * example, a type with a null name and null tags gives name "" and an empty tag list, and
     * isGroup is true only when the type is a Group instance.
     */
    fun updateData(
        type: Type,
        isNewType: Boolean,
        calendarName: String?,
        showCalendarRow: Boolean,
        showOccurrenceRow: Boolean
    ) {
        data = EditTypeData(
            name = type.getName() ?: "",
            color = type.getColor(),
            iconBitmap = getTypeBitmap(type),
            tags = type.getTags()?.toList() ?: emptyList(),
            calendarName = calendarName,
            isGroup = type is Group,
            isOccurrenceType = type.isOccurrenceType(),
            isNewType = isNewType,
            showCalendarRow = showCalendarRow,
            showOccurrenceRow = showOccurrenceRow
        )
    }

    /**
     * Returns the name last stored by updateName or updateData. Text the user types appears here
     * only after the host passes it back through updateName.
     */
    fun getCurrentName(): String = data.name

    @Composable
    private fun composeEditScreen() {
        TimeTrackTheme(themeType) {
            // These callbacks forward user input to the listeners without touching data, so the
            // shown values stay the same until the host calls the matching update method.
            EditTypeScreen(
                data = data,
                onNameChange = { onNameChangeListener?.onNameChange(it) },
                onGroupChange = { onGroupChangeListener?.onBooleanChange(it) },
                onOccurrenceChange = { onOccurrenceChangeListener?.onBooleanChange(it) },
                onColorClick = { onColorClickListener?.onClick() },
                onIconClick = { onIconClickListener?.onClick() },
                onTagsClick = { onTagsClickListener?.onClick() },
                onCalendarClick = { onCalendarClickListener?.onClick() }
            )
        }
    }

    /**
     * Any exception from loading the bitmap becomes null, so updateData and updateIcon still
     * finish.
     */
    private fun getTypeBitmap(type: Type): Bitmap? = try {
        ImageUtils.getTypeBitmap(context, type)
    } catch (e: Exception) {
        null
    }
}
