/*
 * Configuration helper for the basic Tasker event, which has no input, output or update data, used
 * by ActivityConfigBasicEvent. It only appends a fixed description to the blurb Tasker shows for
 * the event.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class BasicEventHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperEventNoOutputOrInputOrUpdate(config) {
    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("Will trigger this app's Tasker event")
    }
}
