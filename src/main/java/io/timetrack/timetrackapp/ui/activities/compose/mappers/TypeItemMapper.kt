package io.timetrack.timetrackapp.ui.activities.compose.mappers

import androidx.compose.runtime.internal.StabilityInferred
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.model.UserSettings
import io.timetrack.timetrackapp.ui.activities.compose.ActivityItem
import io.timetrack.timetrackapp.ui.activities.compose.ActivityState
import io.timetrack.timetrackapp.ui.activities.compose.TypeItem
import io.timetrack.timetrackapp.ui.activities.compose.util.TimeCalculators

/**
 * Maps ActivityLog entities to ActivityItem for Compose UI consumption.
 * Calculates timer values based on user's primary/secondary timer preferences.
 */
@StabilityInferred(parameters = 0)
class TypeItemMapper {

    /**
     * Cache for TypeItem objects to reduce allocations.
     * Keyed by type ID for fast lookups.
     */
    private val typeItemsCache = mutableMapOf<Long, TypeItem>()

    /**
     * Clears unused type items from cache.
     * 
     * @param currentTypeIds Set of type IDs currently in use
     */
    fun cleanupCache(currentTypeIds: Set<Long>) {
        // Removing keys through the keys view also removes their cached TypeItem values from the
        // map.
        typeItemsCache.keys.retainAll(currentTypeIds)
    }

    /**
     * Converts an ActivityLog entity to an ActivityItem for UI display.
     *
     * @param log Activity log to convert
     * @param primaryTimer User's primary timer preference (Total or Current)
     * @param secondaryTimer User's secondary timer preference (None/Goal, Total, or Current)
     * @return ActivityItem or null when the log is not in an active state or has no type
     */
    fun convertLogToActivityItem(
        log: ActivityLog,
        primaryTimer: UserSettings.PrimaryTimer,
        secondaryTimer: UserSettings.SecondaryTimer
    ): io.timetrack.timetrackapp.ui.activities.compose.ActivityItem? {
        // A log without a type yields no item at all, whatever its state.
        val currentTypeInternal = log.type ?: return null

        // Only running and paused logs are shown
        val state = when (log.state) {
            ActivityLog.ActivityLogState.RUNNING -> ActivityState.RUNNING
            ActivityLog.ActivityLogState.PAUSED -> ActivityState.PAUSED
            else -> return null
        }

        // One timestamp feeds both timer calculations, so the primary and secondary values are
        // taken at the same instant and can be compared for equality below.
        val now = System.currentTimeMillis()

        // Calculate primary timer using shared calculators
        val primaryTimerValue: Long = when (primaryTimer) {
            UserSettings.PrimaryTimer.PrimaryTimerTotal ->
                TimeCalculators.calculateTotalTime(log, now)

            UserSettings.PrimaryTimer.PrimaryTimerCurrent ->
                TimeCalculators.calculateCurrentTime(log, now)
        }

        // Calculate secondary timer if needed using shared calculators
        val secondaryTimerValue: Long? = when (secondaryTimer) {
            UserSettings.SecondaryTimer.SecondaryTimerNone -> null
            // Goal-left gets no value from this mapper, so no secondary timer is shown for it.
            UserSettings.SecondaryTimer.SecondaryTimerGoalLeft -> null
            UserSettings.SecondaryTimer.SecondaryTimerTotal ->
                TimeCalculators.calculateTotalTime(log, now)

            UserSettings.SecondaryTimer.SecondaryTimerCurrent ->
                TimeCalculators.calculateCurrentTime(log, now)
        }

        // Show the secondary timer only when it differs from the primary one and the log has intervals
        val hasInterval = log.intervals?.isNotEmpty() == true
        // When both settings pick the same calculation, e.g. Total and Total, the values are equal
        // and the secondary is hidden. A null secondary differs from the primary but still ends up
        // null.
        val finalSecondaryTimerValue = if (secondaryTimerValue != primaryTimerValue && hasInterval) {
            secondaryTimerValue
        } else {
            null
        }

        // guid!! throws if the log has no GUID, so only logs with a GUID can reach the UI.
        return io.timetrack.timetrackapp.ui.activities.compose.ActivityItem(
            id = log.id,
            guid = log.guid!!,
            type = convertTypeToTypeItem(currentTypeInternal),
            primaryElapsedMs = primaryTimerValue,
            secondaryElapsedMs = finalSecondaryTimerValue,
            state = state,
            tags = log.tags ?: emptyList(),
            comment = log.comment ?: ""
        )
    }

    /**
     * Converts a Type entity to TypeItem for UI display.
     * Results are cached to avoid redundant allocations.
     *
     * @param type Type entity to convert
     * @return Cached or new TypeItem
     */
    fun convertTypeToTypeItem(type: Type): TypeItem {
        // Handle UP_TYPE separately as it's not cached
        if (type == Type.upType()) {
            // The up entry is rebuilt on every call, never written to the cache, and carries an
            // empty guid and name.
            return TypeItem(
                id = type.id,
                guid = "",
                name = "",
                childCount = 0,
                isBackButton = true
            )
        }

        // The cache is keyed by id only, so the field comparison below decides whether the entry
        // is still current.
        val cached = typeItemsCache[type.id]
        val isGroup = type is Group
        // A group whose children list is null counts as having zero children.
        val childCount = if (type is Group) type.children?.size ?: 0 else 0
        val isOccurrence = type.isOccurrenceType
        val guid = type.guid ?: ""

        // Return cached item if it matches all properties
        if (cached != null &&
            cached.name == type.name &&
            cached.childCount == childCount &&
            cached.isGroup == isGroup &&
            cached.isOccurrence == isOccurrence &&
            cached.guid == guid) {
            // The cached instance is reused only when every displayed field matches, so a rename
            // or changed child count replaces the entry instead of showing stale data.
            return cached
        }

        // Create and cache new item
        val newTypeItem = TypeItem(
            id = type.id,
            guid = guid,
            name = type.name!!,
            childCount = childCount,
            isOccurrence = isOccurrence,
            isGroup = isGroup
        )

        // This overwrites any older entry for the same id. name!! above throws for a nameless type
        // before anything is cached.
        typeItemsCache[type.id] = newTypeItem
        return newTypeItem
    }
}
