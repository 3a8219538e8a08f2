/*
 * Holds a flat, display-ready copy of an ActivityLog together with a RowPosition for its place in
 * a list. equals and hashCode also cover position, so two rows built from the same log are unequal
 * if their positions differ.
 */
package io.timetrack.timetrackapp.ui.activities

import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.ui.common.RowPosition
import java.util.Date

class ActivityFlat {

    var position: RowPosition = RowPosition.SINGLE

    var intervals: MutableList<IntervalFlat> = ArrayList()
    var typeName: String? = null
    var start: Date? = null
    var guid: String
    var comment: String? = null
    var tags: MutableList<String>? = null

    constructor(log: ActivityLog) {
        this.typeName = log.type?.name
        this.start = log.start
        this.guid = log.guid
        this.comment = log.comment
        this.tags = log.tags
        // Builds a new mutable list from a snapshot of log.intervals, wrapping each entry as
        // IntervalFlat. Adding or removing entries here does not touch the log's list.
        this.intervals = ArrayList(log.intervals).map { IntervalFlat(it) }.toMutableList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActivityFlat

        if (typeName != other.typeName) return false
        if (start != other.start) return false
        if (guid != other.guid) return false
        if (comment != other.comment) return false
        if (intervals != other.intervals) return false
        if (tags != other.tags) return false
        if (position != other.position) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal rows hash alike. A null field counts as 0 and each
     * step multiplies by 31; a null typeName, for example, starts the result at 0.
     */
    override fun hashCode(): Int {
        var result = typeName?.hashCode() ?: 0
        result = 31 * result + (start?.hashCode() ?: 0)
        result = 31 * result + guid.hashCode()
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + intervals.hashCode()
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        return result
    }


}
