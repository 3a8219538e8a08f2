/*
 * Loads 30 days of statistics for a single tag and reports progress to a Listener, which is the
 * activity. load() calls onStartLoading, fills statistics and then calls onModelChange. When it is
 * registered on the event bus, it follows renames of its tag and notifies the listener again.
 * deleteApproved removes the tag through ActivityManager and then calls afterDelete.
 */
package io.timetrack.timetrackapp.ui.tags

import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager
import io.timetrack.timetrackapp.core.managers.StatisticsManager.DailyStatistics
import io.timetrack.timetrackapp.core.managers.event.TagChangeEvent
import io.timetrack.timetrackapp.core.util.DayRange

import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.Subscribe

class TagDetailsViewModel(
    private val activityManager: ActivityManager,
    var tag: String,
    private val statisticsManager: StatisticsManager,
    private val dateManager: DateManager,
    private val listener: Listener,
) {
    var statistics: List<DailyStatistics> = emptyList()

    fun load() {
        listener.onStartLoading()
        statistics = fillSummaryStatistics(dateManager.createDayRange(Date()), true)
        listener.onModelChange(this)
    }

    /**
     * Collects 30 day ranges starting at dayRange and stepping with prev() or next(). Each one is
     * queried with a set holding only this tag. When backward, the list is reversed, so index 0 is
     * 29 days before the start and index 29 is the start day.
     */
    private fun fillSummaryStatistics(dayRange: DayRange, backward: Boolean): List<DailyStatistics> {
        val statistics: MutableList<DailyStatistics> = ArrayList()
        var current = dayRange

        for (i in 0..29) {

            val stat = DailyStatistics()
            stat.statistics = statisticsManager.getStatistics(current, emptySet(), setOf(tag))
            stat.day = current
            statistics.add(stat)

            if (backward) {
                current = current.prev() as DayRange
            } else {
                current = current.next() as DayRange
            }
        }
        if (backward) {
            statistics.reverse()
        }
        return statistics
    }

    fun deleteApproved() {
        activityManager.deleteTag(tag)
        listener.afterDelete()
    }

    interface Listener {
        fun onModelChange(model: TagDetailsViewModel)
        fun onStartLoading()

        fun afterDelete()
    }

    @Subscribe
    fun onUpdated(event: TagChangeEvent) {
        if (tag == event.oldTagName) {
            this.tag = event.newTagName
            listener.onModelChange(this)
        }
    }
}
