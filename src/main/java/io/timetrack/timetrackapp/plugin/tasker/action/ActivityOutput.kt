/*
 * Describes one running activity as a Tasker output object: its type name, the type's full path
 * and its start time as text.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import com.fenvolia.taskerpluginlibrary.output.TaskerOutputObject
import com.fenvolia.taskerpluginlibrary.output.TaskerOutputVariable
import io.timetrack.timetrackapp.R

/**
 * Each annotated getter is published under its given variable name, with labels from string
 * resources. The defaults let the class be built with no arguments, and startUTC may stay null.
 */
@TaskerOutputObject
class ActivityOutput(
    @get:TaskerOutputVariable(name = "name", htmlLabelResId = R.string.tasker_name_description_html, labelResId = R.string.tasker_name_description) val name: String = "",
    @get:TaskerOutputVariable(name = "path", htmlLabelResId = R.string.tasker_path_description_html, labelResId = R.string.tasker_path_description) val path: String = "",
    @get:TaskerOutputVariable(name = "startUTC", htmlLabelResId = R.string.tasker_start_description_html, labelResId = R.string.tasker_start_description) val startUTC: String? = null
){
}
