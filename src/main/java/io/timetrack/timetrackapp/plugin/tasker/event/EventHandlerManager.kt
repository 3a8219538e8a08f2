/*
 * Turns time-log events into queries for the event configured by EventActivity. startCommand looks
 * up the event's type and builds a slash-joined path of its ancestor names. It then fills a
 * StartStopEvent with the action name, local and ISO times and the comment. Each of the four log
 * event classes has its own branch, and an event of any other class sends nothing.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import android.content.Context

import com.fenvolia.taskerpluginlibrary.extensions.requestQuery

import io.timetrack.timetrackapp.core.managers.FormatManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.managers.event.AbstractLogEvent
import io.timetrack.timetrackapp.core.managers.event.PauseLogEvent
import io.timetrack.timetrackapp.core.managers.event.ResumeLogEvent
import io.timetrack.timetrackapp.core.managers.event.StartLogEvent
import io.timetrack.timetrackapp.core.managers.event.StopLogEvent

class EventHandlerManager(
        val ctx: Context,
        val typeManager: TypeManager,
        val formatManager: FormatManager
) {

    /**
     * Recurses up parentId links, so ancestors come first. A type Run under Sport under Health
     * yields [Health, Sport, Run]. A parentId that is null, or 0 or below, ends the walk.
     */
    private fun nameListForType(typeId: Long): List<String> {
        val names = mutableListOf<String>()

        val type = typeManager.findById(typeId)
        type.parentId?.let { parentId ->
            if (parentId > 0) {
                val parents = nameListForType(parentId)
                names.addAll(parents)
            }
        }

        names.add(type.name)

        return names
    }


    /**
     * Requires a non-null event. The type name and the label path both come from the event's
     * typeId before any branching.
     */
    fun startCommand(logEvent: AbstractLogEvent?) {
        val typeId = logEvent!!.typeId

        val type = typeManager.findById(typeId)
        val typeName = type?.name

        val names = nameListForType(typeId)
        // For example, [Health, Sport, Run] becomes Health/Sport/Run.
        val definedLabels = names.joinToString("/")

        if (logEvent is StartLogEvent) {

            // The id is widened to Long, and the values below are passed to StartStopEvent by
            // position, so their order must match its constructor.
            val activityType = logEvent.typeId.toLong()
            val activityAction = "START"
            val activityLabelName = typeName
            val activityLabelDefined = definedLabels
            val localTimeStart = formatManager.formatDateTime(logEvent.start)
            val gmtTimeStart = formatManager.formatISO(logEvent.start)
            // A start has no finish yet, so both stop fields are null.
            val localTimeStop = null
            val gmtTimeStop = null
            val activityComment = logEvent.comment

            val event = StartStopEvent(
                    activityType,
                    activityAction,
                    activityLabelName,
                    activityLabelDefined,
                    localTimeStart,
                    gmtTimeStart,
                    localTimeStop,
                    gmtTimeStop,
                    activityComment
            )

            // Raises the event for the condition configured by EventActivity and passes this event
            // along as its data.
            EventActivity::class.java.requestQuery(ctx, event)

        } else if (logEvent is StopLogEvent) {

            val activityType = logEvent.typeId.toLong()
            val activityAction = "STOP"
            val activityLabelName = typeName
            val activityLabelDefined = definedLabels
            val localTimeStart = formatManager.formatDateTime(logEvent.start)
            val gmtTimeStart = formatManager.formatISO(logEvent.start)
            // A stop carries both start and finish, so all four time fields are set.
            val localTimeStop = formatManager.formatDateTime(logEvent.finish)
            val gmtTimeStop = formatManager.formatISO(logEvent.finish)
            val activityComment = logEvent.comment

            val event = StartStopEvent(
                    activityType,
                    activityAction,
                    activityLabelName,
                    activityLabelDefined,
                    localTimeStart,
                    gmtTimeStart,
                    localTimeStop,
                    gmtTimeStop,
                    activityComment
            )

            EventActivity::class.java.requestQuery(ctx, event)

        } else if (logEvent is PauseLogEvent) {
            val activityType = logEvent.typeId.toLong()
            val activityAction = "PAUSE"
            val activityLabelName = typeName
            val activityLabelDefined = definedLabels
            // Pause uses the start and finish of its log event and formats them the same way as
            // stop does.
            val localTimeStart = formatManager.formatDateTime(logEvent.start)
            val gmtTimeStart = formatManager.formatISO(logEvent.start)
            val localTimeStop = formatManager.formatDateTime(logEvent.finish)
            val gmtTimeStop = formatManager.formatISO(logEvent.finish)
            val activityComment = logEvent.comment

            val event = StartStopEvent(
                    activityType,
                    activityAction,
                    activityLabelName,
                    activityLabelDefined,
                    localTimeStart,
                    gmtTimeStart,
                    localTimeStop,
                    gmtTimeStop,
                    activityComment
            )

            // Only the action name PAUSE tells this query apart from a stop with the same times.
            EventActivity::class.java.requestQuery(ctx, event)

        } else if (logEvent is ResumeLogEvent) {
            val activityType = logEvent.typeId.toLong()
            val activityAction = "RESUME"
            val activityLabelName = typeName
            val activityLabelDefined = definedLabels
            // Resume also reads start and finish from its log event, so its payload has the same
            // shape as pause and stop.
            val localTimeStart = formatManager.formatDateTime(logEvent.start)
            val gmtTimeStart = formatManager.formatISO(logEvent.start)
            val localTimeStop = formatManager.formatDateTime(logEvent.finish)
            val gmtTimeStop = formatManager.formatISO(logEvent.finish)
            val activityComment = logEvent.comment

            val event = StartStopEvent(
                    activityType,
                    activityAction,
                    activityLabelName,
                    activityLabelDefined,
                    localTimeStart,
                    gmtTimeStart,
                    localTimeStop,
                    gmtTimeStop,
                    activityComment
            )

            // Sent the same way as the other branches, with RESUME as the action.
            EventActivity::class.java.requestQuery(ctx, event)
        }
    }

}
