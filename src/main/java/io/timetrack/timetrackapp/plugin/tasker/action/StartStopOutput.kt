/*
 * Carries the runner's result and exposes startUTC as a Tasker output variable through its getter;
 * the value defaults to null when it is not passed in.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import com.fenvolia.taskerpluginlibrary.input.TaskerInputField
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputObject
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable

import io.timetrack.timetrackapp.R

@TaskerOutputObject
class StartStopOutput(
    @get:TaskerOutputVariable(name = "startUTC", labelResId = R.string.start_utc, htmlLabelResId = R.string.start_utc_html_label)
    @field:TaskerInputField("startUTC") val startUTC: String? = null
)
