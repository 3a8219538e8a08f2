/*
 * Copies the from and to dates of an ActivityLogInterval into a value whose equality and hash
 * depend only on those two dates.
 */
package io.timetrack.timetrackapp.ui.activities

import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import java.util.Date

class IntervalFlat(interval: ActivityLogInterval) {
    var from: Date
    var to: Date

    init {
        this.from = interval.from
        this.to = interval.to
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact-class check means instances of a subclass never equal an IntervalFlat.
        if (javaClass != other?.javaClass) return false

        other as IntervalFlat

        if (from != other.from) return false
        if (to != other.to) return false

        return true
    }

    override fun hashCode(): Int {
        var result = from.hashCode()
        // Multiplying by 31 makes swapped from and to dates usually hash differently.
        result = 31 * result + to.hashCode()
        return result
    }
}
