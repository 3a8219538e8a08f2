/*
 * Merges activities sent from a watch into the phone's stored activities. processSyncData drops a
 * batch whose messageId was seen before, turns each watch activity's second-based times into
 * ActivityLogInterval objects, and then either builds a new ActivityLog or merges into the one
 * found by guid through mergeWithExisting. Before saving, resolveMultipleRunningActivities leaves
 * only the most recently started activity running, as the user settings direct. Processed message
 * ids are kept newest first in a capped list that is also written to shared preferences, so
 * duplicates are still caught after a restart.
 */
package io.timetrack.timetrackapp.watch

import android.content.Context
import android.content.SharedPreferences
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.UserManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.UserSettings
import java.util.Date
import java.util.LinkedList
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs
import org.slf4j.LoggerFactory

@Singleton
class WatchMergeManager @Inject constructor(
    private val activityManager: ActivityManager,
    private val typeManager: TypeManager,
    private val userManager: UserManager,
    private val context: Context,
) {
    companion object {
        private val LOG = LoggerFactory.getLogger(WatchMergeManager::class.java)
        /**
         * Only the 50 newest message ids are remembered, so a message older than that is processed
         * again if it is resent.
         */
        private const val MAX_MESSAGE_IDS = 50
        private const val PREFS_NAME = "watch_merge"
        private const val KEY_MESSAGE_IDS = "processed_message_ids"
        /**
         * Added to the phone's modifiedDate in isWatchNewer, in the same unit as both timestamps:
         * with phone 100, a watch value of 103 is not newer and 104 is.
         */
        private const val CLOCK_SKEW_TOLERANCE = 3L
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Loaded once at construction from the comma-joined string that saveMessageId writes, newest
     * id first; later changes live only in this list and the writes made from it.
     */
    private val processedMessageIds = LinkedList<String>().apply {
        val saved = prefs.getString(KEY_MESSAGE_IDS, null)
        if (!saved.isNullOrEmpty()) {
            addAll(saved.split(","))
        }
    }

    fun processSyncData(watchActivities: List<WatchActivityData>, messageId: String?): Boolean {
        // Short correlation tag so all log lines of one sync can be grouped.
        val cid = messageId?.take(8) ?: "none"
        LOG.info("[cid=$cid] processSyncData: ${watchActivities.size} watch activities")

        // A null messageId is never checked or recorded, so such batches are always merged. false
        // is returned only for a duplicate; every other path returns true, even when nothing was
        // saved.
        if (messageId != null && processedMessageIds.contains(messageId)) {
            LOG.info("[cid=$cid] Duplicate messageId, skipping")
            return false
        }

        val activitiesToSave = mutableListOf<ActivityLog>()
        val newIntervalGuids = mutableListOf<ActivityLogInterval>()

        for (watchActivity in watchActivities) {
            LOG.info("[cid=$cid] Processing: guid=${watchActivity.guid.take(8)}, state=${watchActivity.state}, intervals=${watchActivity.intervals.size}, updated=${watchActivity.lastUpdated}")
            // An unknown type skips just this activity; the rest of the batch is still merged and
            // the message id is still recorded.
            val type = typeManager.findById(watchActivity.typeId.toLong())
            if (type == null) {
                LOG.warn("Type not found for watch activity: typeId={}, skipping", watchActivity.typeId)
                continue
            }

            // Watch times are epoch seconds, multiplied by 1000 for Date milliseconds; each
            // interval takes the phone's type id.
            val watchIntervals = watchActivity.intervals.map { td ->
                ActivityLogInterval().apply {
                    guid = td.guid
                    from = Date(td.start * 1000)
                    to = Date(td.finish * 1000)
                    typeId = type.id
                    isDeleted = td.deleted
                }
            }

            val existingActivity = findActivityByGuid(watchActivity.guid)
            if (existingActivity != null) {
                LOG.info("[cid=$cid]   Found existing: id=${existingActivity.id}, state=${existingActivity.state}, modified=${existingActivity.modifiedDate}")
                if (mergeWithExisting(existingActivity, watchActivity, watchIntervals, newIntervalGuids)) {
                    LOG.info("[cid=$cid]   Merged (changed): guid=${existingActivity.guid.take(8)}, state=${existingActivity.state}")
                    activitiesToSave.add(existingActivity)
                } else {
                    LOG.info("[cid=$cid]   Merged (no changes)")
                }
            } else {
                LOG.info("[cid=$cid]   New activity from watch: guid=${watchActivity.guid.take(8)}, state=${watchActivity.state}")
                val newActivity = ActivityLog().apply {
                    guid = watchActivity.guid
                    typeId = type.id
                    typeGuid = type.guid
                    state = stateFromInt(watchActivity.state)
                    // A start is kept only for a running watch activity with a positive start; 0
                    // means no start.
                    if (watchActivity.state == 1 && watchActivity.start > 0) {
                        start = Date(watchActivity.start * 1000)
                    }
                    intervals = watchIntervals.toMutableList()
                    newIntervalGuids.addAll(watchIntervals)

                    // A non-running activity without live intervals is dropped
                    if (state != ActivityLog.ActivityLogState.RUNNING) {
                        // all() is true on an empty list, so a stopped or paused new activity with
                        // no intervals at all is also marked deleted.
                        if (intervals.all { it.isDeleted }) {
                            isDeleted = true
                        }
                    }
                    // The watch's delete flag wins whatever the state.
                    if (watchActivity.deleted) {
                        isDeleted = true
                    }
                }
                activitiesToSave.add(newActivity)
            }
        }

        // Runs before the save, so activities demoted here are written in the same
        // saveOrUpdateActivities call.
        resolveMultipleRunningActivities(activitiesToSave)

        if (activitiesToSave.isNotEmpty()) {
            LOG.info("[cid=$cid] Saving ${activitiesToSave.size} merged activities")
            for (a in activitiesToSave) {
                LOG.info("[cid=$cid]   save: guid=${a.guid.take(8)}, state=${a.state}, isNew=${a.isNew}, deleted=${a.isDeleted}")
            }
            activityManager.saveOrUpdateActivities(activitiesToSave)
        } else {
            LOG.info("[cid=$cid] No changes to save")
        }

        // Recorded only after saving, so if the save throws, the id is not stored and a resend is
        // merged again.
        if (messageId != null) {
            saveMessageId(messageId)
        }

        return true
    }

    /**
     * Returns true when intervals, state, start or the deleted flag changed. Each watch interval
     * is skipped if its guid exists, appended if no phone interval starts in the same second, and
     * otherwise resolved as a collision.
     */
    private fun mergeWithExisting(
        existing: ActivityLog,
        watchActivity: WatchActivityData,
        watchIntervals: List<ActivityLogInterval>,
        newIntervalGuids: MutableList<ActivityLogInterval>,
    ): Boolean {
        var changed = false
        // The list is copied but its interval objects are shared, so flagging a collided interval
        // deleted changes existing's interval directly.
        val existingIntervals = existing.intervals?.toMutableList() ?: mutableListOf()

        for (watchInterval in watchIntervals) {
            val byGuid = findIntervalByGuid(watchInterval.guid, existingIntervals)
            if (byGuid != null) {
                continue
            }

            val byStartDate = findIntervalByStartDate(watchInterval.from, existingIntervals)
            if (byStartDate == null) {
                existingIntervals.add(watchInterval)
                newIntervalGuids.add(watchInterval)
                changed = true
                continue
            }

            // Same start on both sides: the shorter watch interval replaces the phone one
            LOG.warn("Interval collision: guid={}", byStartDate.guid)
            // Example: both start 10:00:00, phone ends 10:30 and watch ends 10:20, so the watch
            // interval is added and the phone one flagged deleted; if the watch ends at or after
            // 10:30, nothing changes.
            if (watchInterval.to.before(byStartDate.to)) {
                existingIntervals.add(watchInterval)
                byStartDate.isDeleted = true
                changed = true
            }
        }

        if (changed) {
            existing.intervals = existingIntervals
        }

        val oldState = existing.state
        val oldStart = existing.start

        // A running watch activity is applied only if no interval begins at its start second; such
        // an interval means that run is already recorded as finished, so the phone state is left
        // alone.
        if (watchActivity.state == 1) {
            if (watchActivity.start > 0) {
                val watchStartDate = Date(watchActivity.start * 1000)
                val phoneHasStart = findIntervalByStartDate(watchStartDate, existingIntervals) != null
                if (!phoneHasStart) {
                    LOG.info("Interval not found by start, start new interval")
                    existing.state = ActivityLog.ActivityLogState.RUNNING
                    existing.start = watchStartDate
                }
            }
        } else {
            if (existing.state == ActivityLog.ActivityLogState.RUNNING && existing.start != null) {
                // A watch interval starting at the phone's start means the watch ended that same
                // run, so the watch state is taken without a timestamp check; otherwise it is
                // taken only when the watch is newer.
                val watchIntervalByPhoneStart = findIntervalByStartDate(existing.start, watchIntervals)
                if (watchIntervalByPhoneStart != null) {
                    LOG.info("Interval found by start, paused on watch")
                    existing.state = stateFromInt(watchActivity.state)
                    existing.start = null
                } else {
                    val watchNewer = isWatchNewer(existing.modifiedDate, watchActivity.lastUpdated)
                    if (watchNewer) {
                        existing.state = stateFromInt(watchActivity.state)
                        existing.start = null
                    }
                }
            } else if (existing.state != stateFromInt(watchActivity.state)
                && isWatchNewer(existing.modifiedDate, watchActivity.lastUpdated)) {
                LOG.warn("Phone state differs from watch state ({}) and watch is newer, applying", watchActivity.state)
                existing.state = stateFromInt(watchActivity.state)
                existing.start = null
            }
        }

        // Catches state and start changes from all branches above, comparing with the values saved
        // before them.
        if (existing.state != oldState || existing.start != oldStart) {
            changed = true
        }

        // Deletion is one-way: a watch activity that is not deleted never restores a deleted phone
        // activity.
        if (watchActivity.deleted && !existing.isDeleted) {
            existing.isDeleted = true
            changed = true
        }

        if (existing.state != ActivityLog.ActivityLogState.RUNNING) {
            if (existing.intervals.all { it.isDeleted }) {
                if (!existing.isDeleted) {
                    existing.isDeleted = true
                    changed = true
                }
            }
        }

        return changed
    }

    /**
     * The watch guid is lowercased; running or current activities are searched before falling back
     * to the store lookup.
     */
    private fun findActivityByGuid(guid: String): ActivityLog? {
        val normalizedGuid = guid.lowercase()
        return activityManager.findCurrentActivities()
            .firstOrNull { it.guid == normalizedGuid }
            ?: activityManager.findByGuid(normalizedGuid)
    }

    private fun findIntervalByGuid(guid: String, intervals: List<ActivityLogInterval>): ActivityLogInterval? {
        // Interval guids are compared exactly, without the lowercasing used for activity guids.
        return intervals.firstOrNull { it.guid == guid }
    }

    // Start dates are compared with whole-second precision
    private fun findIntervalByStartDate(startDate: Date?, intervals: List<ActivityLogInterval>): ActivityLogInterval? {
        if (startDate == null) return null
        return intervals.firstOrNull {
            // Integer division truncates both times to whole seconds, so 12.100 s and 12.900 s
            // match while 12.999 s and 13.000 s do not.
            abs(it.from.time / 1000 - startDate.time / 1000) < 1
        }
    }

    // The watch counts as newer only beyond the clock skew tolerance
    private fun isWatchNewer(phoneModifiedDate: Long, watchLastUpdated: Long): Boolean {
        return watchLastUpdated > phoneModifiedDate + CLOCK_SKEW_TOLERANCE
    }

    /**
     * Any unknown code, such as 5, maps to STOPPED.
     */
    private fun stateFromInt(state: Int): ActivityLog.ActivityLogState = when (state) {
        0 -> ActivityLog.ActivityLogState.STOPPED
        1 -> ActivityLog.ActivityLogState.RUNNING
        2 -> ActivityLog.ActivityLogState.PAUSED
        else -> ActivityLog.ActivityLogState.STOPPED
    }

    // Keeps only the most recently started activity running; each older one gets an
    // interval that ends where the next newer one started
    private fun resolveMultipleRunningActivities(activitiesToSave: MutableList<ActivityLog>) {
        // Nothing happens without a current user, without settings, or when the start action is
        // ActionOnStartNone.
        val currentUser = userManager.currentUser() ?: return
        val settings = currentUser.settings ?: return
        val action = settings.actionOnStart
        if (action == UserSettings.ActionOnStart.ActionOnStartNone) return

        val currentRunning = activityManager.findCurrentActivities()
            .filter { it.state == ActivityLog.ActivityLogState.RUNNING }

        val addlist = mutableListOf<ActivityLog>()

        // Stored running activities that are also in the batch are skipped, so only the merged
        // batch copy is considered; a batch copy that is no longer running drops out of the check.
        for (activityLog in currentRunning) {

            if (activitiesToSave.isNotEmpty()) {
                val a = activitiesToSave.find { it.guid == activityLog.guid }
                a?.let {
                    continue
                }
            }

            addlist.add(activityLog)
        }

        val joinedList: MutableList<ActivityLog> = mutableListOf()
        joinedList.addAll(addlist)

        val defaultSaveList =
            activitiesToSave.filter { it.state == ActivityLog.ActivityLogState.RUNNING }

        joinedList.addAll(defaultSaveList)

        if (joinedList.size > 1) {
            LOG.info("Creating intervals on start for {} merged activities", joinedList.size)

            if (joinedList.size > 1) {
                // Newest start first; a null start sorts as 0, comes last and is then skipped, so
                // it stays running.
                joinedList.sortByDescending { it.start?.time ?: 0L }
            }

            // Snapshot taken before the loop clears starts, so starts[i - 1] still holds the newer
            // activity's start after that activity was itself processed. Example: A at 9:00, B at
            // 10:00, C at 11:00 sort to C, B, A; B gets 10:00–11:00, A gets 9:00–10:00, and C
            // stays running.
            val starts = joinedList.map { it.start }
            for (i in 1 until joinedList.size) {
                val activityLog = joinedList[i]
                if (activityLog.start == null) {
                    continue
                }

                val prevActivity = joinedList[i - 1]
                val interval = ActivityLogInterval().apply {
                    guid = UUID.randomUUID().toString()
                    from = activityLog.start
                    to = starts[i - 1] ?: prevActivity.start ?: Date()
                }
                val updatedIntervals = activityLog.intervals?.toMutableList() ?: mutableListOf()
                updatedIntervals.add(interval)
                activityLog.intervals = updatedIntervals
                // PAUSED when settings ask for a pause, otherwise STOPPED.
                activityLog.state = if (action == UserSettings.ActionOnStart.ActionOnStartPause) {
                    ActivityLog.ActivityLogState.PAUSED
                } else {
                    ActivityLog.ActivityLogState.STOPPED
                }
                activityLog.start = null

                // Stored activities not in the batch are appended so the caller saves them too.
                if (!activitiesToSave.any { it.guid == activityLog.guid }) {
                    activitiesToSave.add(activityLog)
                }
                LOG.info("Created resolve interval for activity {}", activityLog.guid)
            }
        }
    }

    private fun saveMessageId(messageId: String) {
        // Newest id goes first and the oldest are dropped from the end; the whole list is
        // rewritten with apply, which writes in the background.
        processedMessageIds.addFirst(messageId)
        while (processedMessageIds.size > MAX_MESSAGE_IDS) {
            processedMessageIds.removeLast()
        }
        prefs.edit()
            .putString(KEY_MESSAGE_IDS, processedMessageIds.joinToString(","))
            .apply()
    }
}
