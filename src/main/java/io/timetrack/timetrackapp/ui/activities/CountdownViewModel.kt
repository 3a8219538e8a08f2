/*
 * Holds the current countdown activity log and changes it through ActivityManager. The listener is
 * notified after load finds a log, and after add and updateComment. quit and stop persist the
 * change without notifying the listener.
 */
package io.timetrack.timetrackapp.ui.activities

import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.Type
import java.util.Date

class CountdownViewModel constructor(
    private val activityManager: ActivityManager,
    private val typeManager: TypeManager,
    private val listener: Listener
) {
    var activityLog: ActivityLog? = null

    fun add(minutes: Long) {
        activityLog?.let {
            // Minutes become milliseconds from now, so 10 gives a notify date 600000 ms ahead.
            it.notifyDate = Date(Date().time + minutes * 60 * 1000)
            activityManager.update(it)

            listener.onModelChange(this)
        }
    }

    fun load() {
        activityLog = activityManager.countdownTimer()

        if (activityLog != null)
            listener.onModelChange(this)
    }

    fun quit() {
        activityLog?.let {
            // quit only drops the countdown and leaves the log itself running, unlike stop.
            it.notifyDate = null
            activityManager.update(it)
        }
    }

    fun stop() {
        activityLog?.let {
            it.notifyDate = null
            activityManager.stop(it, null)
        }
    }

    fun type(): Type {
        // Throws unless load found a log and its typeId resolves to a Type.
        return typeManager.findById(activityLog!!.typeId)!! as Type
    }

    fun updateComment(comment: String) {
        activityLog?.let {
            it.comment = comment
            activityManager.update(it)

            listener.onModelChange(this)
        }
    }

    interface Listener {
        fun onModelChange(model: CountdownViewModel)
    }
}
