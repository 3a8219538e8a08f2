/*
 * Models the rows of the history list as date headers, top-level activities and nested
 * occurrences, each exposing a string key built from its fields for stable row identity.
 */
package io.timetrack.timetrackapp.ui.history

import io.timetrack.timetrackapp.ui.common.HistoryItem

sealed class HistoryListItem {
    abstract val key: String

    data class Header(
        val date: String,
        val totalDuration: String,
    ) : HistoryListItem() {
        override val key = "header_$date"
    }

    data class Activity(
        val item: HistoryItem,
        val isFirstInSection: Boolean,
        val isLastInSection: Boolean,
        val sectionDate: String = "",
    ) : HistoryListItem() {
        /**
         * The section date is part of the key, so the same item id listed under two dates yields
         * two distinct keys.
         */
        override val key = "activity_${item.id}_$sectionDate"
    }

    data class NestedOccurrence(
        val item: HistoryItem,
        val parentId: Long,
        val isLastBeforeNextActivity: Boolean,
        val isLastInSection: Boolean = false,
    ) : HistoryListItem() {
        /**
         * Nested keys combine parent and item ids, so one occurrence under different parents stays
         * unique.
         */
        override val key = "nested_${parentId}_${item.id}"
    }
}
