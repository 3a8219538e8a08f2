package io.timetrack.timetrackapp.ui.activities.compose.mappers

import androidx.compose.runtime.internal.StabilityInferred
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.ui.common.TypeItemData

/**
 * Builds and caches type tree structures for different selector modes.
 * Handles Pomodoro mode type filtering and tree filtering.
 */
@StabilityInferred(parameters = 0)
class TypeTreeMapper(
    private val typeManager: TypeManager?,
    private val userManager: UserManager?
) {

    // Cached trees with the inputs they were built from
    private var cachedBreakTree: List<TypeItemData>? = null
    private var cachedWorkTree: List<TypeItemData>? = null
    private var cachedBreakTypeGuids: List<String>? = null
    private var cachedWorkTypeGuids: List<String>? = null
    private var cachedGroupsEnabled: Boolean? = null
    private var cachedBreakGroupsEnabled: Boolean? = null
    private var cachedWorkGroupsEnabled: Boolean? = null
    private var cachedAllTypesTree: List<TypeItemData>? = null
    private var cachedAllTypesTypeCount: Int? = null

    /**
     * Build the tree for break type selection.
     * Uses cache if pomodoro types and groups setting unchanged.
     */
    fun buildPomodoroBreakTypeTree(): List<TypeItemData> {
        val settings = userManager?.currentUser()
        val pomodoroTypes = settings?.pomodoroSettings?.breakTypes ?: emptyList()
        // A missing user or missing settings counts as groups enabled, the same default
        // getBreakTypeTree uses.
        val groupsEnabled = userManager?.currentUser()?.settings?.isGroupsOnActivitiesTab ?: true

        cachedBreakTree?.let {
            // Guid lists compare by content, so equal lists from fresh settings still hit the
            // cache. The break tree keeps its own record of the groups setting it was built with.
            if (cachedBreakTypeGuids == pomodoroTypes && cachedBreakGroupsEnabled == groupsEnabled) {
                return it
            }
        }

        // Cache miss — build fresh
        val tree = getBreakTypeTree()
        // Occurrence types are never offered as break types, and groups left empty by that filter
        // are dropped.
        val result = convertToTypeItemDataTree(tree, excludeOccurrenceTypes = true)
        cachedBreakTree = result
        cachedBreakTypeGuids = pomodoroTypes
        cachedBreakGroupsEnabled = groupsEnabled
        return result
    }

    /**
     * Build the tree for work type selection.
     * Uses cache if pomodoro types and groups setting unchanged.
     */
    fun buildPomodoroWorkTypeTree(): List<TypeItemData> {
        val settings = userManager?.currentUser()
        val pomodoroTypes = settings?.pomodoroSettings?.pomodoroTypes ?: emptyList()
        val groupsEnabled = userManager?.currentUser()?.settings?.isGroupsOnActivitiesTab ?: true

        cachedWorkTree?.let {
            if (cachedWorkTypeGuids == pomodoroTypes && cachedWorkGroupsEnabled == groupsEnabled) {
                return it
            }
        }

        val tree = getPomodoroTypeTree()
        val result = convertToTypeItemDataTree(tree, excludeOccurrenceTypes = true)
        cachedWorkTree = result
        cachedWorkTypeGuids = pomodoroTypes
        // Remember the groups setting the cached tree was built with
        cachedWorkGroupsEnabled = groupsEnabled
        return result
    }

    /**
     * Build the tree for all types, without a Pomodoro filter.
     * Uses cache if groups setting and type count unchanged.
     */
    fun buildAllTypesTree(): List<TypeItemData> {
        val settings = userManager?.currentUser()
        val groupsEnabled = settings?.settings?.isGroupsOnActivitiesTab ?: true
        // Type count is the only type-data check. Edits that keep the count, such as a rename,
        // return the cached tree until invalidateCache is called.
        val currentTypeCount = typeManager?.flatTypes?.size ?: 0

        // Return cached result if everything still matches
        cachedAllTypesTree?.let {
            if (cachedGroupsEnabled == groupsEnabled && cachedAllTypesTypeCount == currentTypeCount) {
                return it
            }
        }

        // With groups enabled only the roots are passed and the conversion recurses into children.
        // Otherwise the flat list is converted as given.
        val results = if (groupsEnabled) {
            // A null manager returns an empty list without touching the cache, so the next call
            // tries again.
            typeManager?.findRoot() ?: return emptyList()
        } else {
            typeManager?.flatTypes ?: return emptyList()
        }
        val tree = convertToTypeItemDataTree(results, excludeOccurrenceTypes = true)
        cachedAllTypesTree = tree
        cachedGroupsEnabled = groupsEnabled
        cachedAllTypesTypeCount = currentTypeCount
        return tree
    }

    /**
     * Get filtered break type tree based on Pomodoro settings and groups toggle.
     * Returns the full filtered hierarchy when groups are enabled, or a flat list
     * when groups are disabled.
     */
    private fun getBreakTypeTree(): List<Type> {
        val currentUser = userManager?.currentUser() ?: return emptyList()
        val guids = currentUser.pomodoroSettings?.breakTypes
        // No configured break GUIDs means an empty tree, not a tree of all types.
        if (guids.isNullOrEmpty()) return emptyList()
        
        val groupsOnActivitiesTab = currentUser.settings?.isGroupsOnActivitiesTab ?: true
        
        return if (groupsOnActivitiesTab) {
            typeManager?.buildFilteredHierarchy(guids) ?: emptyList()
        } else {
            // A null from idsFromGuids or findByIds falls back to an empty list.
            typeManager?.idsFromGuids(guids)?.let { ids ->
                typeManager?.findByIds(ids, false)
            } ?: emptyList()
        }
    }

    /**
     * Get filtered work type tree based on Pomodoro settings and groups toggle.
     * Returns the full filtered hierarchy when groups are enabled, or a flat list
     * when groups are disabled.
     */
    private fun getPomodoroTypeTree(): List<Type> {
        val currentUser = userManager?.currentUser() ?: return emptyList()
        val guids = currentUser.pomodoroSettings?.pomodoroTypes
        if (guids.isNullOrEmpty()) return emptyList()
        
        val groupsOnActivitiesTab = currentUser.settings?.isGroupsOnActivitiesTab ?: true
        
        return if (groupsOnActivitiesTab) {
            typeManager?.buildFilteredHierarchy(guids) ?: emptyList()
        } else {
            typeManager?.idsFromGuids(guids)?.let { ids ->
                typeManager?.findByIds(ids, false)
            } ?: emptyList()
        }
    }

    /**
     * Convert Type tree to TypeItemData tree for selector display.
     * Filters out UP_TYPE and archived types. When excludeOccurrenceTypes=true, skips
     * non-Group occurrence types and groups left without children.
     */
    fun convertToTypeItemDataTree(
        types: List<Type>,
        excludeOccurrenceTypes: Boolean = false
    ): List<TypeItemData> {
        // UP_TYPE and archived types are skipped at every level, because group children go through
        // this same function. A null isArchived counts as not archived.
        return types.mapNotNull { type ->
            if (type == Type.upType() || (type.isArchived ?: false)) return@mapNotNull null
            val isGroup = type is Group
            // The occurrence check only drops leaf types. A group is removed only when it ends up
            // with no remaining children.
            if (excludeOccurrenceTypes && !isGroup && (type.isOccurrenceType)) return@mapNotNull null

            val children = if (type is Group) {
                convertToTypeItemDataTree(type.children ?: emptyList(), excludeOccurrenceTypes = excludeOccurrenceTypes)
            } else emptyList()
            // Pruning runs bottom-up, so a group that holds only groups which were emptied is
            // removed too. Without excludeOccurrenceTypes, empty groups are kept.
            if (isGroup && excludeOccurrenceTypes && children.isEmpty()) return@mapNotNull null
            TypeItemData(
                id = type.id,
                guid = type.guid ?: "",
                name = type.name ?: "",
                color = type.color,
                isGroup = isGroup,
                children = children,
                false,
                null
            )
        }
    }

    /**
     * Invalidate cache. Call when settings change (types, groups toggle) or user logs out.
     */
    fun invalidateCache() {
        // Clearing the trees together with their recorded inputs makes the next call to each build
        // method rebuild from current settings.
        cachedWorkTree = null
        cachedBreakTree = null
        cachedAllTypesTree = null
        cachedWorkTypeGuids = null
        cachedBreakTypeGuids = null
        cachedBreakGroupsEnabled = null
        cachedWorkGroupsEnabled = null
        cachedGroupsEnabled = null
        cachedAllTypesTypeCount = null
    }
}
