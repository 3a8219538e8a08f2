/*
 * Config helper for the basic event, which has no input, output or update data. The only thing it
 * adds is the fixed summary text shown for the configured event.
 */
package io.timetrack.timetrackapp.plugin.tasker.event

import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class BasicEventHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate(config) {
    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("Will trigger this app's Tasker event")
    }
}
