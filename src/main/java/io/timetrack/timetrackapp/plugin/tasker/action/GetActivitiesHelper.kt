/*
 * Links the no-input get-activities action to its runner class and to its output type, an array of
 * ActivityOutput, so the plugin library knows what to run and what to publish.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelperNoInput
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class GetActivitiesHelper(config: TaskerPluginConfig<Unit>) : TaskerPluginConfigHelperNoInput<Array<ActivityOutput>, GetActivitiesRunner>(config)  {
    override val runnerClass: Class<GetActivitiesRunner> get() = GetActivitiesRunner::class.java
    override val outputClass: Class<Array<ActivityOutput>> get() = Array<ActivityOutput>::class.java

    /**
     * This text is the summary shown for the configured action.
     */
    override fun addToStringBlurb(input: TaskerInput<Unit>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("This will return info (type name, path and start time) about running activities")
    }

}
