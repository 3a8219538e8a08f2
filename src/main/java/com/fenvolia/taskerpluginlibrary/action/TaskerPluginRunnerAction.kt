package com.fenvolia.taskerpluginlibrary.action

import android.content.Context
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResult

/**
 * Runs a plugin action when Tasker fires it. The receiver creates it through its no-argument
 * constructor, from the class named in the fired bundle.
 */
abstract class TaskerPluginRunnerAction<TInput : Any, TOutput : Any> {
    abstract fun run(context: Context, input: TaskerInput<TInput>): TaskerPluginResult<TOutput>
}

abstract class TaskerPluginRunnerActionNoInput<TOutput : Any> : TaskerPluginRunnerAction<Unit, TOutput>()

abstract class TaskerPluginRunnerActionNoOutputOrInput : TaskerPluginRunnerActionNoInput<Unit>()
