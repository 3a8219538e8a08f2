/*
 * Holds the values Tasker stores for this action under the keys typeId, comment and action. A
 * typeId of 0 means no type. action holds a StartStopAction ordinal and defaults to
 * start-and-stop-running.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import com.fenvolia.taskerpluginlibrary.input.TaskerInputField
import com.fenvolia.taskerpluginlibrary.input.TaskerInputRoot

import io.timetrack.timetrackapp.R

@TaskerInputRoot
class StartStopInput @JvmOverloads constructor(
    @field:TaskerInputField("typeId", labelResId = R.string.start_record_type) var typeId: Long = 0,
    @field:TaskerInputField("comment", labelResId = R.string.start_record_description) var comment: String? = null,
    @field:TaskerInputField("action") var action: Int = StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING.ordinal
)
