/*
 * Holds the user's filter settings for the start/stop event condition. The library reads and
 * writes each field under its key. The runner then compares typeId and eventId against each
 * incoming event.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import com.fenvolia.taskerpluginlibrary.input.TaskerInputField
import com.fenvolia.taskerpluginlibrary.input.TaskerInputRoot
import io.timetrack.timetrackapp.R

/**
 * The runner treats a typeId of 0 as any type and an eventId of "ANY" as any event, so the default
 * values match every event.
 */
@TaskerInputRoot
class StartStopEventFilter @JvmOverloads constructor(
  @field:TaskerInputField(
    key = "typeId",
    labelResId = R.string.plugin_conditionTypeId_label
  ) var typeId: Long = 0,
  @field:TaskerInputField(
    key = "typeName",
    labelResId = R.string.plugin_conditionTypeName_label
  ) var typeName: String = "",
  @field:TaskerInputField(
    key = "event",
    labelResId = R.string.plugin_conditionEvent_label,
    descriptionResId = R.string.plugin_conditionEvent_description
  ) val eventId: String = "ANY"
)
