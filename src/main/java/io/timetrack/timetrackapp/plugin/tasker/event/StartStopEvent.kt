package io.timetrack.timetrackapp.plugin.tasker.event

import com.fenvolia.taskerpluginlibrary.input.TaskerInputField
import com.fenvolia.taskerpluginlibrary.input.TaskerInputRoot
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputObject
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable

/**
 * One start, stop, pause or resume of an activity, as EventHandlerManager reports it to Tasker.
 * It travels as the event's update (the input fields) and reaches the task as variables.
 * event is START, STOP, PAUSE or RESUME; the times are local and UTC text.
 */
@TaskerInputRoot
@TaskerOutputObject
class StartStopEvent @JvmOverloads constructor(
    @field:TaskerInputField("typeId") @get:TaskerOutputVariable("type_id") var typeId: Long = 0,
    @field:TaskerInputField("event") @get:TaskerOutputVariable("event") var event: String = "",
    @field:TaskerInputField("typeName") @get:TaskerOutputVariable("type_name") var typeName: String? = null,
    @field:TaskerInputField("typePath") @get:TaskerOutputVariable("type_path") var typePath: String? = null,
    @field:TaskerInputField("startLocal") @get:TaskerOutputVariable("start_local") var startLocal: String? = null,
    @field:TaskerInputField("startUtc") @get:TaskerOutputVariable("start_utc") var startUtc: String? = null,
    @field:TaskerInputField("stopLocal") @get:TaskerOutputVariable("stop_local") var stopLocal: String? = null,
    @field:TaskerInputField("stopUtc") @get:TaskerOutputVariable("stop_utc") var stopUtc: String? = null,
    @field:TaskerInputField("comment") @get:TaskerOutputVariable("comment") var comment: String? = null
)
