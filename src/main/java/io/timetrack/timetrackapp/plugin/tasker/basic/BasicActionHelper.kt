/*
 * Configuration helper for the basic Tasker action, created by ActivityConfigBasicAction. It names
 * BasicActionRunner as the class that runs the action and appends a fixed description to the blurb
 * Tasker shows for it.
 */
package io.timetrack.timetrackapp.plugin.tasker.basic

import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelperNoOutputOrInput
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class BasicActionHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperNoOutputOrInput<BasicActionRunner>(config) {
    override val runnerClass: Class<BasicActionRunner> get() = BasicActionRunner::class.java

    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("Will show a toast saying 'Basic'")
    }
}
