/*
 * Shows the More menu as Compose content inside an existing ComposeView and sends taps back to the
 * caller. The caller calls setupContent once, calls refreshTheme and updateData whenever the theme
 * or premium status changes, and sets a callback with setOnItemClick. Theme and screen data are
 * Compose state, so assigning either one recomposes the menu. The action list is a plain field
 * that turns a tapped id back into its MoreAction.
 */
package io.timetrack.timetrackapp.ui.more

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import io.timetrack.timetrackapp.R
import io.timetrack.timetrackapp.ui.common.AppThemeType
import io.timetrack.timetrackapp.ui.common.TimeTrackTheme
import io.timetrack.timetrackapp.ui.common.themeStringToAppThemeType
import io.timetrack.timetrackapp.ui.fields.FieldsActivity
import io.timetrack.timetrackapp.ui.other.BackupActivity
import io.timetrack.timetrackapp.ui.other.IntroActivity
import io.timetrack.timetrackapp.ui.other.about.AboutActivity
import io.timetrack.timetrackapp.ui.pomodoro.PomodorosActivity
import io.timetrack.timetrackapp.ui.reports.ReportsActivity
import io.timetrack.timetrackapp.ui.settings.SettingsActivity
import io.timetrack.timetrackapp.ui.tags.TagsActivity
import io.timetrack.timetrackapp.ui.user.PremiumActivity
import io.timetrack.timetrackapp.ui.user.UserActivity
import io.timetrack.timetrackapp.utils.ContextUtils

/**
 * Keeps the view and context for its whole lifetime, while the lifecycle owner is used only during
 * construction.
 */
class MoreHelper(
    private val composeView: ComposeView,
    private val context: Context,
    lifecycleOwner: LifecycleOwner
) {
    /**
     * Compose state that starts as LIGHT until refreshTheme runs, and assigning it recomposes the
     * menu.
     */
    private var themeType: AppThemeType by mutableStateOf(AppThemeType.LIGHT)
    /**
     * Compose state for the items on screen, which stays empty until updateData runs.
     */
    private var screenData: MoreScreenData by mutableStateOf(MoreScreenData())
    /**
     * Plain field read at tap time, so a callback set after setupContent still receives taps, and
     * while it is null taps are ignored.
     */
    private var onItemClick: ((MoreAction) -> Unit)? = null
    /**
     * Lookup source for findActionById, built in the same updateData call as screenData so its ids
     * match the items on screen.
     */
    private var actions: List<MoreAction> = emptyList()

    /**
     * Attaches the lifecycle owner to the view tree for the ComposeView, and attaches the
     * saved-state owner only when the same object also implements SavedStateRegistryOwner.
     */
    init {
        composeView.setViewTreeLifecycleOwner(lifecycleOwner)
        if (lifecycleOwner is SavedStateRegistryOwner) {
            composeView.setViewTreeSavedStateRegistryOwner(lifecycleOwner)
        }
    }

    /**
     * Compose tracks the reads of themeType and screenData inside this content, so later
     * assignments recompose it without calling this again.
     */
    fun setupContent() {
        composeView.setContent { composeThemedContent() }
    }

    /**
     * Maps the effective theme string from ContextUtils to an AppThemeType, and it should be
     * called again after the theme setting may have changed.
     */
    fun refreshTheme() {
        themeType = themeStringToAppThemeType(ContextUtils.getEffectiveTheme(context))
    }

    fun setOnItemClick(callback: (MoreAction) -> Unit) {
        onItemClick = callback
    }

    /**
     * Searches the list in order, returning null for unknown ids or before updateData runs, and
     * the first match if ids repeat.
     */
    fun findActionById(id: String): MoreAction? = actions.find { it.id == id }

    /**
     * Rebuilds the actions and their displayed form together, so every id shown on screen can be
     * resolved by findActionById.
     */
    fun updateData(isPremiumPlus: Boolean) {
        actions = buildActions(isPremiumPlus)
        screenData = convertToScreenData(actions)
    }

    /**
     * The order of the adds is the display order. With isPremiumPlus false and the build check
     * false this gives ten actions, starting with upgrade in section 1. With the build check true
     * only six remain: account, reports, settings, help, backup and about.
     */
    private fun buildActions(isPremiumPlus: Boolean): List<MoreAction> = buildList {
        // The upgrade entry is added only when the user lacks premium plus and the build check
        // returns false.
        if (!ContextUtils.isHuaweiBuild() && !isPremiumPlus) {
            add(MoreAction("upgrade", R.string.menu_title_premium, "outline_workspace_premium_black_24", PremiumActivity::class.java, 1))
        }
        add(MoreAction("account", R.string.menu_title_user, "outline_person_black_24", UserActivity::class.java, 2))
        add(MoreAction("reports", R.string.menu_title_reports, "outline_bar_chart_black_24", ReportsActivity::class.java, 3))
        // When the build check returns true, pomodoro, tags and fields are all skipped, leaving
        // reports alone in section 3.
        if (!ContextUtils.isHuaweiBuild()) {
            add(MoreAction("pomodoro", R.string.menu_title_pomodoros, "outline_alarm_black_24", PomodorosActivity::class.java, 3))
            add(MoreAction("tags", R.string.menu_title_tags, "ic_label_black_24dp", TagsActivity::class.java, 3))
            add(MoreAction("fields", R.string.menu_title_fields, "outline_link_black_24", FieldsActivity::class.java, 3))
        }
        add(MoreAction("settings", R.string.menu_title_settings, "outline_settings_black_24", SettingsActivity::class.java, 4))
        add(MoreAction("help", R.string.menu_title_help, "outline_lightbulb_black_24", IntroActivity::class.java, 4))
        add(MoreAction("backup", R.string.menu_title_backup, "outline_cloud_upload_black_24", BackupActivity::class.java, 4))
        add(MoreAction("about", R.string.menu_title_about, "outline_info_black_24", AboutActivity::class.java, 4))
    }

    /**
     * Resolves each title string and icon drawable, and gives every item the same tint, read once
     * per call.
     */
    private fun convertToScreenData(actions: List<MoreAction>): MoreScreenData {
        val tintColor = ContextUtils.getUntrackedColor(context)
        return MoreScreenData(
            actions.map { action ->
                val iconResId = context.resources.getIdentifier(action.iconName, "drawable", context.packageName)
                // getIdentifier returns 0 when no drawable matches iconName, which is the same
                // value as MoreMenuItem's default iconResId.
                MoreMenuItem(action.id, context.getString(action.titleResId), iconResId, tintColor, action.section)
            }
        )
    }

    /**
     * Wraps MoreScreen in the current theme and maps a tapped id back to its MoreAction before
     * forwarding it. Ids with no match are dropped, and taps made while no callback is set are
     * dropped too.
     */
    @Composable
    private fun composeThemedContent() {
        TimeTrackTheme(themeType) {
            MoreScreen(
                data = screenData,
                onItemClick = { id -> findActionById(id)?.let { onItemClick?.invoke(it) } }
            )
        }
    }
}
