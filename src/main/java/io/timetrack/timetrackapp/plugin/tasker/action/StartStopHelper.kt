/*
 * Binds the start/stop Tasker action to its input, output and runner classes, and supplies its
 * summary text and validation. The blurb is the same fixed sentence whatever the input. Validation
 * passes only when typeId is positive. A configuration with no type, which StartStopActivity sends
 * as 0, is therefore rejected with the same message the activity shows.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import com.fenvolia.taskerpluginlibrary.SimpleResult
import com.fenvolia.taskerpluginlibrary.SimpleResultError
import com.fenvolia.taskerpluginlibrary.SimpleResultSuccess
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfig
import com.fenvolia.taskerpluginlibrary.config.TaskerPluginConfigHelper
import com.fenvolia.taskerpluginlibrary.input.TaskerInput

class StartStopHelper(config: TaskerPluginConfig<StartStopInput>) : TaskerPluginConfigHelper<StartStopInput, StartStopOutput, StartStopRunner>(config) {

    override val runnerClass: Class<StartStopRunner>
        get() = StartStopRunner::class.java

    override val inputClass: Class<StartStopInput>
        get() = StartStopInput::class.java

    override val outputClass: Class<StartStopOutput>
        get() = StartStopOutput::class.java

    override fun addToStringBlurb(input: TaskerInput<StartStopInput>, blurbBuilder: StringBuilder) {
        blurbBuilder.append("This is for starting/stopping activities")
    }

    override fun isInputValid(input: TaskerInput<StartStopInput>): SimpleResult {
        return if (input.regular.typeId > 0) {
            SimpleResultSuccess()
        } else SimpleResultError("Type is required field")
    }

}
